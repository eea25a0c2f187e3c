/*
 * Client handler that turns a RedDustBurstPayload into payload.count vanilla redstone dust
 * particles at one point, each flung with a Gaussian random speed scaled by payload.motion; a
 * count of zero or less spawns nothing.
 */
package com.ralvetix.client.particle;

import com.ralvetix.entity.mob.RedDustBurstPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.util.RandomSource;

public final class RedDustBurst {

    private RedDustBurst() {
    }

    public static void spawn(RedDustBurstPayload payload) {
        Minecraft mc = Minecraft.getInstance();

        // With no client level loaded there is nowhere to spawn, so the payload is dropped.
        if (!(mc.level instanceof ClientLevel level)) {
            return;
        }

        RandomSource rand = level.getRandom();

        for (int i = 0; i < payload.count; i++) {
            double mX = rand.nextGaussian() * payload.motion;
            double mY = rand.nextGaussian() * payload.motion;
            double mZ = rand.nextGaussian() * payload.motion;

            // Created with zero speed and then given the sampled speed directly; createParticle
            // can return null, so that step is guarded.
            Particle fx = mc.particleEngine.createParticle(DustParticleOptions.REDSTONE, payload.x, payload.y, payload.z, 0, 0, 0);
            if (fx != null) {
                fx.setParticleSpeed(mX, mY, mZ);
            }
        }
    }
}
