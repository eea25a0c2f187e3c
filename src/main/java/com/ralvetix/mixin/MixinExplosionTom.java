/*
 * Adds the lava reach state and the crater queries that the crater work mixin reaches through the
 * TomLavaReach interface.
 */
package com.ralvetix.mixin;

import com.hbm.explosion.ExplosionTom;
import com.ralvetix.explosion.TomLavaReach;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

/** Exposes the crater shape and a lava reach limit to the crater work. */
@Mixin(ExplosionTom.class)
public abstract class MixinExplosionTom implements TomLavaReach {

    @Shadow @Final private int radius2;

    /**
     * The reach stays at 500 until the setter is called.
     */
    @Unique private float ralvetix$lavaReach = 500F;

    @Shadow private int floor(int dx, int dz) { throw new AssertionError(); }

    @Override public void ralvetix$setLavaReach(float max) { this.ralvetix$lavaReach = max; }

    @Override
    public boolean ralvetix$floods(int dx, int dz) {
        // Strict Euclidean test: dx 300 and dz 400 give exactly 500, which does not flood at the
        // default reach.
        return (float) Math.sqrt(((double)dx * (double)dx + (double)dz * (double)dz)) < this.ralvetix$lavaReach;
    }

    /**
     * A column counts as inside only when dx²+dz² is strictly below radius2.
     */
    @Override public boolean ralvetix$inside(int dx, int dz) { return radius2 - (dx * dx + dz * dz) > 0; }
    /**
     * Exposes the shadowed private floor lookup to callers outside the class.
     */
    @Override public int ralvetix$floor(int dx, int dz) { return floor(dx, dz); }
}
