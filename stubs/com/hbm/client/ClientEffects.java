// Stand-in for the base mod's com.hbm.client.ClientEffects: only what ralvetix calls.
package com.hbm.client;

import com.hbm.particle.ParticleRocketFlame;
import com.hbm.particle.RocketFlameColor;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.Level;

// Client-side particle effects; the gas flame and smoke shock only draw, so they do nothing here.
public final class ClientEffects {
    private ClientEffects() {
    }

    public static void spawnRocketFlame(Level level, double x, double y, double z, float scale, double motionX, double motionY,
                                        double motionZ, int maxAge, float red, float green, float blue) {
        if (!(level instanceof ClientLevel client)) return;
        ParticleRocketFlame flame = new ParticleRocketFlame(client, x, y, z).setScale(scale).setMaxAge(maxAge);
        flame.setParticleSpeed(motionX, motionY, motionZ);
        flame.setColor(red, green, blue);
        Minecraft.getInstance().particleEngine.add(flame);
    }

    public static void spawnRocketFlameInAir(Level level, double x, double y, double z, float scale, double motionX,
                                             double motionY, double motionZ, int maxAge, double pressure) {
        spawnRocketFlameInAir(level, x, y, z, scale, motionX, motionY, motionZ, maxAge, pressure, RocketFlameColor.FLAME);
    }

    public static void spawnRocketFlameInAir(Level level, double x, double y, double z, float scale, double motionX,
                                             double motionY, double motionZ, int maxAge, double pressure, RocketFlameColor color) {
        spawnRocketFlameInAir(level, x, y, z, scale, motionX, motionY, motionZ, maxAge, pressure, color.red(), color.green(), color.blue());
    }

    public static void spawnRocketFlameInAir(Level level, double x, double y, double z, float scale, double motionX,
                                             double motionY, double motionZ, int maxAge, double pressure,
                                             float red, float green, float blue) {
        spawnRocketFlame(level, x, y, z, scale, motionX, motionY, motionZ, maxAge, red, green, blue);
    }

    public static void spawnGasFlame(Level level, double x, double y, double z, double motionX, double motionY, double motionZ,
                                     float scale) {
    }

    public static void spawnSmokeShock(Level level, double x, double y, double z, int count, double strength) {
    }

    public enum Contrail {
        KEROSENE
    }
}
