/*
 * Narrows the fish to three finishes, which getEnum returns as a ScrapFish, and adds an iron
 * nugget drop after the cod the base fish drops.
 */
package com.ralvetix.entity.mob;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * Fish grown over with scrap metal, in three finishes; it drops iron nuggets besides its meat.
 */
public class EntityScrapFish extends EntityFish implements IEntityEnumMulti {

    public enum ScrapFish { RUSTY, COPPER, STEEL }

    public EntityScrapFish(final EntityType<? extends EntityScrapFish> entityType, final Level level) {
        super(entityType, level);
    }

    @Override
    protected int variants() {
        // The EntityFish constructor reads this during super(), so it must not depend on fields of
        // this class; it gives the random pick a range of 0 to 2.
        return ScrapFish.values().length;
    }

    @Override
    public ScrapFish getEnum() {
        return ScrapFish.values()[this.variant()];
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean player) {
        super.dropCustomDeathLoot(level, source, player);
        MobDrops.dropFew(level, this, source, Items.IRON_NUGGET);
    }
}
