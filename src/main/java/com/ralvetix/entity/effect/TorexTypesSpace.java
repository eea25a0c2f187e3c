/*
 * Defines a STARFISH cloudlet type that keeps the cloud flat and spreads it outward. Each
 * cloudlet's colour fades from a bright core to dim floors as its distance from the torex grows,
 * relative to the torex's heat.
 */
package com.ralvetix.entity.effect;

import com.hbm.entity.effect.EntityNukeTorex;

import net.minecraft.util.Mth;

/**
 * Extra {@linkplain EntityNukeTorex.TorexType} variants used by the space torex simulations.
 */
public final class TorexTypesSpace {

    /** Flattened ring that spreads outwards without rising, coloured by distance from the hot core. */
    public static final EntityNukeTorex.TorexType STARFISH = EntityNukeTorex.TorexType.of(new EntityNukeTorex.Behavior() {
        @Override
        public void move(EntityNukeTorex.Cloudlet cloud) {
            final EntityNukeTorex torex = cloud.torex();
            // A cloudlet at the torex's base gets factor 0 and doesn't move; one at coreHeight or
            // above moves at full speed. Motion is set, not added, and motionY stays 0, so the
            // cloud stays flat.
            double factor = Mth.clamp((cloud.posY - torex.getY()) / torex.coreHeight, 0.0, 1.0);
            cloud.motionX = Mth.cos(cloud.angle) * factor;
            cloud.motionY = 0.0;
            cloud.motionZ = -Mth.sin(cloud.angle) * factor;
        }

        @Override
        public void colour(EntityNukeTorex.Cloudlet cloud) {
            final EntityNukeTorex torex = cloud.torex();
            double distX = torex.getX() - cloud.posX;
            double distY = torex.getY() + torex.coreHeight - cloud.posY;
            double distZ = torex.getZ() - cloud.posZ;
            // Distance to the top of the core is scaled by heat and floored at 1, so col stays at
            // most 2. With squared distance 400 and heat 4, dist is 10 and col 0.2, giving R 1.6,
            // G 0.3 and B 0.1.
            double dist = Math.max(Math.sqrt((distX * distX + distY * distY + distZ * distZ) / torex.heat), 1.0);
            double col = 2.0 / dist;

            cloud.colorR = Math.max(col * 8.0, 0.5);
            cloud.colorG = Math.max(col * 1.5, 0.1);
            cloud.colorB = Math.max(col * 0.5, 0.05);
        }
    });

    private TorexTypesSpace() {}
}
