// Stand-in for the base mod's com.hbm.blockentity.machine.BlockEntityDemonLamp: only what ralvetix calls.
package com.hbm.blockentity.machine;

import com.hbm.blockentity.BlockEntityMachineBase;
import net.minecraft.world.level.block.entity.BlockEntityType;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import com.hbm.util.ContaminationUtil;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class BlockEntityDemonLamp extends BlockEntityMachineBase {
    public BlockEntityDemonLamp(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, 0);
    }

    @Override
    public void tickServer() {
        if (level != null) radiate(level, worldPosition);
    }

    // Everything within 15 blocks of the lamp takes a dose falling off with the square of the distance.
    public static void radiate(Level level, BlockPos pos) {
        AABB box = new AABB(pos).inflate(15);
        for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, box, e -> true)) {
            double dist = Math.max(1D, entity.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5));
            if (dist > 225D) continue;
            ContaminationUtil.contaminate(entity, ContaminationUtil.HazardType.RADIATION, ContaminationUtil.ContaminationType.CREATIVE, 100D / dist);
        }
    }
}
