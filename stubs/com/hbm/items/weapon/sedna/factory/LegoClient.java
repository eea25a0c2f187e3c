// Stand-in for the base mod's com.hbm.items.weapon.sedna.factory.LegoClient: only what ralvetix calls.
package com.hbm.items.weapon.sedna.factory;

import com.hbm.entity.projectile.EntityBulletBaseMK4;
import com.hbm.entity.projectile.EntityBulletBeamBase;

import java.util.function.BiConsumer;

public final class LegoClient {
    /**
     * These render callbacks draw nothing in this stub, unlike the base mod's, which render the
     * bullet or beam.
     */
    public static final BiConsumer<EntityBulletBaseMK4, Float> RENDER_AP_BULLET = (bullet, partialTicks) -> {};
    public static final BiConsumer<EntityBulletBeamBase, Float> RENDER_LASER_EMERALD = (beam, partialTicks) -> {};
    public static final BiConsumer<EntityBulletBeamBase, Float> RENDER_LIGHTNING = (beam, partialTicks) -> {};

    private LegoClient() {}
}
