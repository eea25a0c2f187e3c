// Stand-in for the base mod's com.hbm.entity.item.EntityFallingBlockNT: only what ralvetix calls.
package com.hbm.entity.item;

import com.hbm.backport.compat.EntityCompat;
import com.hbm.backport.storage.ValueInput;
import com.hbm.backport.storage.ValueOutput;
import com.hbm.entity.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class EntityFallingBlockNT extends EntityCompat {
    public BlockState state = Blocks.SAND.defaultBlockState();
    public boolean dropItem = true;

    public EntityFallingBlockNT(EntityType<? extends EntityFallingBlockNT> type, Level level) {
        super(type, level);
    }

    public static EntityFallingBlockNT fall(ServerLevel level, BlockPos pos, BlockState state) {
        EntityFallingBlockNT entity = new EntityFallingBlockNT(ModEntities.FALLING_BLOCK.get(), level);
        entity.state = state;
        entity.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        level.addFreshEntity(entity);
        return entity;
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide()) return;
        Vec3 motion = getDeltaMovement().add(0, -0.04, 0);
        BlockPos below = BlockPos.containing(getX(), getY() + motion.y, getZ());
        if (!level().getBlockState(below).canBeReplaced() || below.getY() < level().getMinBuildHeight()) {
            BlockPos at = BlockPos.containing(getX(), getY(), getZ());
            if (level().getBlockState(at).canBeReplaced()) level().setBlock(at, state, Block.UPDATE_ALL);
            else if (dropItem) Block.popResource(level(), at, new ItemStack(state.getBlock()));
            discard();
            return;
        }
        setDeltaMovement(motion.scale(0.98));
        setPos(getX(), getY() + motion.y, getZ());
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        dropItem = input.getBooleanOr("drop", true);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        output.putBoolean("drop", dropItem);
    }
}
