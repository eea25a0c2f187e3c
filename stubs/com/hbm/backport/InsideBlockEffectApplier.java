// Stand-in for the base mod's com.hbm.backport.InsideBlockEffectApplier: only what ralvetix calls.
package com.hbm.backport;

import net.minecraft.world.entity.Entity;

public interface InsideBlockEffectApplier {
    // effects apply to the entity at once, as the pre-1.21.5 entityInside did
    static InsideBlockEffectApplier immediate(Entity entity) {
        return new InsideBlockEffectApplier() {};
    }
}
