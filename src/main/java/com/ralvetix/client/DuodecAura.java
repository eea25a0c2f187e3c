/*
 * Spawns a sparse particle aura around the one player with a fixed UUID, while that player is
 * visible and not sneaking. Each tick it picks one random point. emit is then called for two
 * particle types at that point, and each call makes its own chance roll against the client's
 * particle setting.
 */
package com.ralvetix.client;

import com.ralvetix.particle.SpaceParticles;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.ParticleStatus;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;

public final class DuodecAura {

    private static final UUID DUODEC = UUID.fromString("00000000-0000-4000-8000-000000000001");

    private DuodecAura() {}

    public static void playerTick(Player player) {
        if (player.getUUID().equals(DUODEC) && !player.isInvisible() && !player.isShiftKeyDown()) {
            // Random point in a sphere around the player
            RandomSource random = player.getRandom();
            double r = 3.0 * random.nextDouble();
            // Polar spans only 0 to pi, so sine(polar) is never negative and y is at most 0.
            // Points therefore lie within 3 blocks, at or below one block above the player's feet.
            float polar = (float) (random.nextDouble() * Math.PI);
            float azimuth = (float) (random.nextDouble() * Math.PI * 2);
            double x = r * cosine(polar);
            double y = -r * sine(polar);
            // z is taken from x before x is scaled by the azimuth cosine, so both carry the
            // cos(polar) factor.
            double z = -x * sine(azimuth);
            x *= cosine(azimuth);
            Minecraft mc = Minecraft.getInstance();
            emit(mc, SpaceParticles.DUOEWE.get(), player.getX() + x, player.getY() + 1 + y, player.getZ() + z, random);
            emit(mc, SpaceParticles.DUODEC.get(), player.getX() + x, player.getY() + 1 + y, player.getZ() + z, random);
            return;
        }
    }

    private static void emit(Minecraft mc, SimpleParticleType type, double x, double y, double z, RandomSource random) {
        // One call in 12 passes. DECREASED then drops about half of those, and any other setting
        // besides ALL spawns none.
        if (random.nextInt(12) != 0) return;
        ParticleStatus settings = mc.options.particles().get();
        if (settings == ParticleStatus.ALL || settings == ParticleStatus.DECREASED && random.nextBoolean()) {
            mc.particleEngine.createParticle(type, x, y, z, 0, 0, 0);
        }
    }

    // Sine quantised to 65536 steps per turn; cosine is the same shifted by a quarter turn.
    private static float sine(float angle) {
        // For example, an angle of pi/2 gives index 16384, a quarter of 65536, so sine returns 1.
        int index = (int) (angle * 10430.378F) & 0xFFFF;
        return (float) Math.sin(index * Math.PI * 2.0 / 65536.0);
    }

    private static float cosine(float angle) {
        int index = (int) (angle * 10430.378F + 16384.0F) & 0xFFFF;
        return (float) Math.sin(index * Math.PI * 2.0 / 65536.0);
    }
}
