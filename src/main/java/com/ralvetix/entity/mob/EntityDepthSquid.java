/*
 * Gives the squid one of two colourings, rolled on the server when it is built and carried to
 * clients through a synced integer. The index is saved under "variant", and getEnum clamps it so
 * that any stored value still maps to a colouring. Death loot is the squid's own plus a further
 * ink drop.
 */
package com.ralvetix.entity.mob;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Squid;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * Squid of the deep, in two colourings; it drops ink like any squid.
 */
public class EntityDepthSquid extends Squid implements IEntityEnumMulti {
    /**
     * Ordinal of DepthSquid, 0 (ABYSSAL) until the server sets it.
     */
    private static final EntityDataAccessor<Integer> VARIANT = SynchedEntityData.defineId(EntityDepthSquid.class, EntityDataSerializers.INT);

    public enum DepthSquid { ABYSSAL, LUMINOUS }

    public EntityDepthSquid(final EntityType<? extends EntityDepthSquid> entityType, final Level level) {
        super(entityType, level);
        // Clients skip the roll and take the value the server syncs; nextInt(2) gives 0 or 1.
        if (!level.isClientSide()) this.entityData.set(VARIANT, this.random.nextInt(DepthSquid.values().length));
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(VARIANT, 0);
    }

    @Override
    public DepthSquid getEnum() {
        // A saved 7, say, clamps to 1 and reads as LUMINOUS.
        return DepthSquid.values()[Mth.clamp(this.entityData.get(VARIANT), 0, DepthSquid.values().length - 1)];
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean player) {
        super.dropCustomDeathLoot(level, source, player);
        MobDrops.dropFew(level, this, source, Items.INK_SAC);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("variant", this.entityData.get(VARIANT));
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // Without the key, the random pick from the constructor stays.
        if (tag.contains("variant")) this.entityData.set(VARIANT, tag.getInt("variant"));
    }
}
