/*
 * Client handler that spawns payload.count rocket flames scattered within one block of the payload
 * point on each axis, each moving with the payload motion plus its own offset, so the burst
 * spreads outward.
 */
package com.ralvetix.client.particle;

import com.hbm.particle.ParticleRocketFlame;
import com.ralvetix.handler.SpinlaunchPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

public final class SpinlaunchBurst {

    private SpinlaunchBurst() {
    }

    public static void spawn(SpinlaunchPayload payload) {
        Minecraft mc = Minecraft.getInstance();

        if (!(mc.level instanceof ClientLevel level)) {
            return;
        }

        RandomSource rand = level.getRandom();

        for (int i = 0; i < payload.count; i++) {
            double ox = rand.nextDouble() * 2.0D - 1.0D;
            double oy = rand.nextDouble() * 2.0D - 1.0D;
            double oz = rand.nextDouble() * 2.0D - 1.0D;

            // mult lies in (0.9, 1.0]; with motionX 2, mult 0.95 and ox 0.5, the x speed comes out
            // at 2.4.
            double mult = 1.0D - rand.nextDouble() * 0.1D;

            ParticleRocketFlame fx = new ParticleRocketFlame(level,
                    payload.x + ox,
                    payload.y + oy,
                    payload.z + oz)
                    .setScale(payload.scale);
            fx.setParticleSpeed(payload.motionX * mult + ox, payload.motionY * mult + oy, payload.motionZ * mult + oz);

            // A maxAge of zero or less keeps the flame's default lifetime; otherwise 0 to 4 extra
            // ticks stagger when the flames vanish.
            if (payload.maxAge > 0) {
                fx.setMaxAge(payload.maxAge + rand.nextInt(5));
            }

            mc.particleEngine.add(fx);
        }
    }
}
