// Stand-in for the loader's net.neoforged.neoforge.common.damagesource.DamageContainer: only what ralvetix calls.
package net.neoforged.neoforge.common.damagesource;

import net.minecraft.world.damagesource.DamageSource;

public class DamageContainer {
    private final DamageSource source;
    private final float newDamage;

    public DamageContainer(DamageSource source, float originalDamage) {
        this.source = source;
        this.newDamage = originalDamage;
    }

    public DamageSource getSource() {
        return source;
    }

    /**
     * Always the original damage here, with no reductions applied.
     */
    public float getNewDamage() {
        return newDamage;
    }
}
