/*
 * Falls straight down at up to four blocks per tick. On the server, when it meets a non-air block,
 * it turns into a combat drop pod block and hands that block the payload tag, amount and color it
 * carries. setPayload must be called before landing for the block entity to receive a payload. The
 * color is mirrored into synced entity data so clients can read it through getColor. The pod
 * ignores fire and all damage, and its payload, amount and color survive saving and loading.
 */
package com.ralvetix.entity.missile;

import com.hbm.backport.compat.EntityCompat;
import com.hbm.backport.storage.ValueInput;
import com.hbm.backport.storage.ValueOutput;
import com.hbm.explosion.ExplosionLarge;
import com.ralvetix.blockentity.bomb.BlockEntityCombatDropPod;
import com.ralvetix.blocks.RocketryBlocksSpace;
import com.ralvetix.blocks.bomb.CombatDropPod;
import com.ralvetix.sound.RocketrySoundsSpace;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class EntityCombatDropPod extends EntityCompat {

    /**
     * Synced copy of the color. The plain field is what gets saved and handed to the block entity,
     * so setColor writes both.
     */
    private static final EntityDataAccessor<Integer> COLOR =
            SynchedEntityData.defineId(EntityCombatDropPod.class, EntityDataSerializers.INT);

    /**
     * Null until setPayload or a load supplies one. While it is null, landing still places the pod
     * block but leaves its block entity without a payload.
     */
    private @Nullable CompoundTag payload;
    private int amount;
    private int color;

    public EntityCombatDropPod(EntityType<? extends EntityCombatDropPod> type, Level level) {
        super(type, level);
    }

    public void setPayload(CompoundTag payload, int amount, int color) {
        this.payload = payload;
        this.amount = amount;
        this.setColor(color);
    }

    public void setColor(int color) {
        this.color = color;
        this.entityData.set(COLOR, color);
    }

    public int getColor() {
        return this.entityData.get(COLOR);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(COLOR, 0);
    }

    @Override
    public boolean fireImmune() {
        return true;
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return false;
    }

    @Override
    public void tick() {
        // Forcibly move it down
        this.setDeltaMovement(0, -1, 0);

        // Records the start-of-tick position as the previous position before the loop below shifts
        // the pod.
        this.xOld = this.xo = this.getX();
        this.yOld = this.yo = this.getY();
        this.zOld = this.zo = this.getZ();

        // Steps down one block at a time, up to four times, and tests the block one above the
        // current position before each step, so a fast fall cannot pass through a surface. Clients
        // only move the pod; only the server decides when it lands.
        for(int i = 0; i < 4; i++) {
            BlockPos pos = BlockPos.containing(this.getX(), this.getY()+1, this.getZ());

            if(!this.level().isClientSide() && !this.level().getBlockState(pos).isAir()) {
                this.land(pos);
                return;
            }

            this.setPos(this.getX(), this.getY()-1, this.getZ());
        }
    }

    /**
     * Places the pod block at the first non-air position found, replacing the block that stood
     * there, then removes this entity.
     */
    private void land(BlockPos pos) {
        ExplosionLarge.spawnParticles(this.level(), this.getX(), this.getY()+1, this.getZ(), 50);

        this.level().playSound(null, this.getX(), this.getY(), this.getZ(), RocketrySoundsSpace.HATCH_IMPACT.get(),
                SoundSource.BLOCKS, 10.0F, 0.5F + this.random.nextFloat() * 0.5F);

        BlockState pod = RocketryBlocksSpace.COMBAT_DROP.get().defaultBlockState();

        this.level().setBlockAndUpdate(pos, pod);
        // The block entity is looked up after placement. The payload is copied only when a payload
        // exists and the placed block produced a BlockEntityCombatDropPod.
        if(this.payload != null && this.level().getBlockEntity(pos) instanceof BlockEntityCombatDropPod capsule) {
            capsule.setPayload(this.payload, this.amount, this.color);
        }

        this.discard();
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double distance) {
        // The limit is a squared distance: 500000 is about 707 blocks.
        return distance < 500_000.0D;
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        // A missing key yields null, which matches the write side, since addAdditionalSaveData
        // skips the payload when it is null.
        this.payload = input.read("entityType", CompoundTag.CODEC).orElse(null);
        this.amount = input.getIntOr("amount", 0);
        this.setColor(input.getIntOr("color", 0));
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        output.putInt("color", this.color);
        output.putInt("amount", this.amount);
        if(this.payload != null) {
            output.store("entityType", CompoundTag.CODEC, this.payload);
        }
    }
}
