/*
 * Runs the torex for blasts in orbit, in bodies with no atmosphere trait, or where pressure is
 * below 0.01. claims decides this from the torex's dimension. tick then seeds starfish cloudlets
 * for the first 40 ages, updates them all, grows the core and torus and fades heat. Client flashes
 * and shockwave cues fire only when live.
 */
package com.ralvetix.entity.effect;

import com.hbm.client.TorexClientFX;
import com.hbm.entity.effect.EntityNukeTorex;
import com.ralvetix.dim.CelestialBody;
import com.ralvetix.dim.SpaceDimensions;
import com.ralvetix.dim.trait.CBT_Atmosphere;

import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * Torex simulation for blasts in orbit or in dimensions with (almost) no atmosphere: instead of a
 * mushroom cloud, a flat ring of starfish cloudlets spreads out from the core.
 */
public final class TorexVacuum implements EntityNukeTorex.Simulation {

    private static final double LEGACY_SCALE = 1.5D;

    private static final double LEGACY_CS = 1.5D;


    public static boolean airless(boolean orbit, @Nullable CBT_Atmosphere atmosphere) {
        return orbit || atmosphere == null || atmosphere.getPressure() < 0.01D;
    }

    public static boolean airless(ResourceKey<Level> dimension) {
        return airless(
            dimension == SpaceDimensions.ORBIT,
            CelestialBody.getBody(dimension).getTrait(CBT_Atmosphere.class));
    }

    @Override
    public boolean claims(EntityNukeTorex torex) {
        return airless(torex.level().dimension());
    }

    @Override
    public int tick(EntityNukeTorex torex, int age, boolean live) {
        double scale = torex.getScaleVal();
        if(live) TorexClientFX.hudFlash(torex);
        // Sky flashes last longer for bigger blasts: 240 ages at scale 2.
        if(live && age < 120 * scale) TorexClientFX.skyFlash(torex.level());

        // This value feeds only this tick's cloudlet updates; heat is recomputed further down
        // before the tick returns.
        if(age == 1) torex.heat = scale * scale;

        // spawn an expanding cloud of starfish cloudlets during the first 40 ticks
        if(age < 40) {
            final RandomSource rand = torex.getRandom();
            // Spawn count and spread grow with age while lifetime shrinks. At age 10 this adds 50
            // cloudlets spread about 6 to 6.6 blocks times scale, living 700 ticks; at age 0 none
            // spawn.
            final double range = (age + rand.nextDouble()) * 0.6D * scale;
            final int toSpawn = age * 5;
            final int lifetime = Math.max(800 - age * 10, 40);

            for(int i = 0; i < toSpawn; i++) {
                double x = torex.getX() + rand.nextGaussian() * range;
                double y = torex.getY() + rand.nextGaussian() * range;
                double z = torex.getZ() + rand.nextGaussian() * range;
                EntityNukeTorex.Cloudlet cloud =
                    torex.new Cloudlet(x, y, z, (float) (rand.nextDouble() * 2.0D * Math.PI), 0, lifetime, TorexTypesSpace.STARFISH);
                cloud.setScale(4.0F * (float) scale, 5.0F * (float) scale);
                // Before age 25, roughly half get fast motion of 0.5 times scale; the rest get
                // 0.05 times scale.
                cloud.setMotion((age < 25 && rand.nextBoolean() ? 0.5D : 0.05D) * scale);
                torex.cloudlets.add(cloud);
            }
        }

        if(live && age < 150) TorexClientFX.shockwaveArrival(torex);

        for(EntityNukeTorex.Cloudlet cloud : torex.cloudlets) {
            cloud.update();
        }
        // Taken before dead cloudlets are removed, so the returned count includes ones that just
        // died.
        int updated = torex.cloudlets.size();

        // Each tick the core rises 0.1 times scale and the torus widens by a third of that; the
        // roller size and convection height follow from those two.
        torex.coreHeight += 0.09999999999999999D * scale;
        torex.torusWidth += 0.03333333333333333D * scale;
        torex.rollerSize = torex.torusWidth * 0.8D;
        torex.convectionHeight = torex.coreHeight + torex.rollerSize;

        // heat fades out linearly over the torex's lifetime
        final int maxHeat = 75;
        // With scale 2, heat starts near 300 and reaches about 150 halfway through maxAge.
        torex.heat = (maxHeat - maxHeat * age / torex.maxAge) * scale * scale;

        // Removal waits until after the for-each loop, since removing during it would break the
        // iteration.
        torex.cloudlets.removeIf(c -> c.isDead);
        return updated;
    }
}
