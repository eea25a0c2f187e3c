package com.ralvetix.client.sky;

import com.ralvetix.dim.WorldProviderCelestial;
import com.ralvetix.dim.duna.DunaDustStorm;
import com.ralvetix.dim.duna.WorldProviderDuna;
import com.ralvetix.particle.SpaceParticles;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Client state of Duna's dust storm: the smoothed storm strength, and the particles spawned
 * around the camera while it blows.
 */
public final class DunaStormClient {

    private static @Nullable ClientLevel level;
    private static float smoothed;

    private DunaStormClient() {}

    static void tick(Minecraft mc) {
        ClientLevel current = mc.level;
        // A level change resets the strength, so a storm does not carry over between worlds.
        if (current != level) {
            level = current;
            smoothed = 0;
        }
        if (current == null || !(WorldProviderCelestial.of(current) instanceof WorldProviderDuna)) {
            return;
        }
        // Ease toward the storm intensity sent by the server.
        smoothed = (float) Mth.lerp(0.008, smoothed, DunaDustStorm.clientIntensity);
        // Below 0.05 no particles are spawned, though fog still reads the value.
        if (smoothed < 0.05f) return;

        RandomSource rand = level.getRandom();
        Entity view = mc.getCameraEntity();
        // The spawn chance scales with the smoothed strength.
        if (view == null || rand.nextFloat() >= smoothed) return;

        // Random offset around the camera.
        Vec3 offset = new Vec3(20.0, 0.0, 50.0)
                .zRot((float) (rand.nextDouble() * Math.PI * 10.0))
                .yRot((float) (rand.nextDouble() * Math.PI * 2.0 * 5.0));

        // The particle is spawned at camera height with a fixed velocity of -4 along X.
        level.addParticle(SpaceParticles.DUST_STORM.get(),
                view.getX() + offset.x, view.getY(), view.getZ() + offset.z,
                -4.0, 0.0, 0.0);
    }

    /** The smoothed storm strength, also used for Duna's fog density. */
    public static float smoothed() {
        return smoothed;
    }
}
