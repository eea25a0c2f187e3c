// Stand-in for the base mod's com.hbm.blockentity.machine.BlockEntityDecon: only what ralvetix calls.
package com.hbm.blockentity.machine;

import com.hbm.blockentity.BlockEntityMachineBase;
import net.minecraft.world.level.block.entity.BlockEntityType;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import com.hbm.extprop.HbmLivingProps;
import com.hbm.util.ContaminationUtil;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public class BlockEntityDecon extends BlockEntityMachineBase {
    public BlockEntityDecon(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, 0);
    }

    // Takes radiation off everyone standing in the chamber and clears their items' activation.
    @Override
    public void tickServer() {
        if (level == null) return;
        for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, new AABB(worldPosition.above()), e -> true)) {
            HbmLivingProps.incrementRadiation(entity, -0.5D);
            if (entity instanceof Player player) ContaminationUtil.neutronActivateInventory(player, 0F, 0.99F);
        }
    }
}
