package com.ralvetix.entity.mob;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Long eel that sifts the sea floor, slower than other fish, in two colourings.
 */
public class EntitySifterEel extends EntityFish implements IEntityEnumMulti {

    public enum SifterEel { BROWN, GREEN }

    public EntitySifterEel(final EntityType<? extends EntitySifterEel> entityType, final Level level) {
        super(entityType, level);
    }

    @Override
    protected double swimSpeed() {
        // 0.07 blocks a tick, against 0.1 for a default fish.
        return 0.7;
    }

    @Override
    protected int variants() {
        // Two colourings, rolled at creation.
        return SifterEel.values().length;
    }

    @Override
    public SifterEel getEnum() {
        return SifterEel.values()[this.variant()];
    }
}
