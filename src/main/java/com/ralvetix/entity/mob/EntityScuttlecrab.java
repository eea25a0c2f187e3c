/*
 * Makes a bottom dweller of the fish: with swims() false, EntityFish skips its swimming AI and
 * falls back to normal travel. The crab therefore walks by a random stroll and keeps the base
 * look-at-player goal.
 */
package com.ralvetix.entity.mob;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.level.Level;

/**
 * Crab that scuttles along the sea floor instead of swimming, in two shell colours.
 */
public class EntityScuttlecrab extends EntityFish implements IEntityEnumMulti {

    public enum Scuttlecrab { RED, BLUE }

    public EntityScuttlecrab(final EntityType<? extends EntityScuttlecrab> entityType, final Level level) {
        super(entityType, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Separate from EntityFish's attributes: 8 health and 0.25 speed, which the stroll's
        // modifier of 1.0 uses as is.
        return Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 8.0).add(Attributes.MOVEMENT_SPEED, 0.25);
    }

    @Override
    protected void registerGoals() {
        // Keeps the look goal at priority 1; the stroll at 2 sits below it.
        super.registerGoals();
        this.goalSelector.addGoal(2, new RandomStrollGoal(this, 1.0));
    }

    @Override
    protected boolean swims() {
        return false;
    }

    @Override
    protected int variants() {
        return Scuttlecrab.values().length;
    }

    @Override
    public Scuttlecrab getEnum() {
        return Scuttlecrab.values()[this.variant()];
    }
}
