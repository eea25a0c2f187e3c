// Stand-in for the game's net.minecraft.client.multiplayer.ClientLevel: only what ralvetix calls.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.phys.Vec3;

public class ClientLevel extends Level {
    // Sky colour of the plains biome; biomes carry no sky colour here.
    private static final int SKY_COLOR = 0x78A7FF;
    private final ClientChunkCache chunkSource;

    public ClientLevel(ResourceKey<Level> dimension, RegistryAccess registryAccess, DimensionType dimensionType) {
        super(dimension, registryAccess, dimensionType, true);
        this.chunkSource = new ClientChunkCache(this, 12);
    }

    @Override
    public ClientChunkCache getChunkSource() {
        return chunkSource;
    }

    /**
     * Goes straight to the particle engine, without the distance and particle-setting culling that
     * the game applies through its level renderer.
     */
    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        Minecraft.getInstance().particleEngine.createParticle(particle, x, y, z, xSpeed, ySpeed, zSpeed);
    }

    public float getSkyDarken(float partialTick) {
        float f = 1.0F - (Mth.cos(getTimeOfDay(partialTick) * (float) (Math.PI * 2)) * 2.0F + 0.2F);
        f = 1.0F - Mth.clamp(f, 0.0F, 1.0F);
        f *= 1.0F - getRainLevel(partialTick) * 5.0F / 16.0F;
        f *= 1.0F - getThunderLevel(partialTick) * 5.0F / 16.0F;
        return f * 0.8F + 0.2F;
    }

    /**
     * pos is ignored and no lightning flash lightens the result. The game blends the sky colours
     * of nearby biomes around pos and brightens the sky during a flash.
     */
    public Vec3 getSkyColor(Vec3 pos, float partialTick) {
        float light = Mth.clamp(Mth.cos(getTimeOfDay(partialTick) * (float) (Math.PI * 2)) * 2.0F + 0.5F, 0.0F, 1.0F);
        float[] c = {(SKY_COLOR >> 16 & 0xFF) / 255.0F * light, (SKY_COLOR >> 8 & 0xFF) / 255.0F * light, (SKY_COLOR & 0xFF) / 255.0F * light};
        greyOut(c, getRainLevel(partialTick), 0.6F, 0.75F);
        greyOut(c, getThunderLevel(partialTick), 0.2F, 0.75F);
        return new Vec3(c[0], c[1], c[2]);
    }

    public Vec3 getCloudColor(float partialTick) {
        float light = Mth.clamp(Mth.cos(getTimeOfDay(partialTick) * (float) (Math.PI * 2)) * 2.0F + 0.5F, 0.0F, 1.0F);
        float[] c = {1.0F, 1.0F, 1.0F};
        greyOut(c, getRainLevel(partialTick), 0.6F, 0.95F);
        c[0] *= light * 0.9F + 0.1F;
        c[1] *= light * 0.9F + 0.1F;
        c[2] *= light * 0.85F + 0.15F;
        greyOut(c, getThunderLevel(partialTick), 0.2F, 0.95F);
        return new Vec3(c[0], c[1], c[2]);
    }

    private static void greyOut(float[] c, float level, float greyScale, float strength) {
        if (level <= 0.0F) return;
        float grey = (c[0] * 0.3F + c[1] * 0.59F + c[2] * 0.11F) * greyScale;
        float keep = 1.0F - level * strength;
        for (int i = 0; i < 3; i++) c[i] = c[i] * keep + grey * (1.0F - keep);
    }
}
