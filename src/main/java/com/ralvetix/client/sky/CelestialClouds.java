package com.ralvetix.client.sky;

import com.hbm.api.client.CloudLayers;
import com.hbm.backport.ARGB;
import com.ralvetix.dim.CelestialBody;
import com.ralvetix.dim.WorldProviderCelestial;
import com.ralvetix.dim.trait.CBT_Atmosphere;

import net.minecraft.client.CloudStatus;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.jspecify.annotations.Nullable;

/**
 * The extra cloud layers of celestial bodies. Copies of the shared layer geometry (see
 * {@link CloudLayer}) are stacked at different heights, drifting at different speeds, to give
 * parallax depth above the vanilla cloud layer.
 */
public final class CelestialClouds implements CloudLayers.Renderer {

    /** Height of each layer above the bottom vanilla cloud layer, in blocks. */
    private static final float[] LAYER_HEIGHT_OFFSETS = { 0.0f, 12.0f, 24.0f };

    /**
     * Scroll multiplier per layer. 1.0 tracks the vanilla clouds exactly; below this the layer
     * scrolls differentially against them over time, which is the parallax.
     */
    private static final double[] LAYER_SCROLL_MULTIPLIERS = { 1.0, 0.84, 0.70 };

    /** Alpha multiplier per layer; upper layers are thinner. */
    private static final float[] LAYER_ALPHA_MULTIPLIERS = { 1.0f, 0.84f, 0.76f };

    /** Span of the per-layer position offsets, in blocks. */
    private static final double LAYER_POSITION_RANGE = 16384.0;

    /** Vanilla's cloud scroll speed. */
    private static final double SCROLL_SPEED = 0.03;

    /** One renderer per upper layer (index 0 is the vanilla layer itself), built on first use. */
    private final @Nullable CloudLayer[] layers = new CloudLayer[LAYER_HEIGHT_OFFSETS.length];

    public static void register() {
        CloudLayers.register(new CelestialClouds());
    }

    @Override
    public void render(
            int cloudColor, CloudStatus cloudStatus,
            float cloudHeight, int alwaysRenderRadius, Vec3 cloudPosition,
            long ticks, float partialTicks
    ) {
        var mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        if (level == null) return;

        WorldProviderCelestial provider = WorldProviderCelestial.of(level);
        if (provider == null) return;

        Matrix4f view = SkyFrame.viewRotation();
        Matrix4f projection = SkyFrame.projection();

        // Count of layers the body's atmosphere allows; the loop below is also capped at the array
        // length, so a larger count never indexes past the third layer.
        int layerCount = WorldProviderCelestial.getCloudLayerCount(
                CelestialBody.getBody(level).getTrait(CBT_Atmosphere.class));

        // Seeds the per-layer offsets, so each dimension gets its own arrangement.
        long seed = level.dimension().location().hashCode();
        // Vanilla's own scroll for this frame, so each layer can differentially scroll by the delta.
        double vanillaScroll = (ticks + partialTicks) * SCROLL_SPEED;
        // Starts at 1 because index 0 is the vanilla layer, which is already drawn, so a count of
        // 0 or 1 draws nothing extra.
        for (int layer = 1; layer < layerCount && layer < layers.length; layer++) {
            if (layers[layer] == null) {
                layers[layer] = new CloudLayer();
            }
            // With multiplier 1.0 the first term is zero; at 0.84 the layer gains -0.16 of
            // vanilla's scroll, so after 1000 ticks it trails by 4.8 blocks.
            double scroll = (LAYER_SCROLL_MULTIPLIERS[layer] - 1.0) * vanillaScroll
                    + layerOffset(seed, layer, 5700357409661599745L);
            // A different salt from the scroll offset, so the X and Z shifts of one layer are not
            // equal.
            double depth = layerOffset(seed, layer, 3178200402474533123L);
            // Keep the cloud color and scale its alpha for this layer.
            int layerColor = ARGB.color(
                    Math.round(ARGB.alpha(cloudColor) * LAYER_ALPHA_MULTIPLIERS[layer]),
                    cloudColor);
            // CloudLayer adds vanilla's scroll itself, so the delta above is added on top of it,
            // not in place of it.
            layers[layer].render(
                    layerColor, cloudStatus,
                    cloudHeight + LAYER_HEIGHT_OFFSETS[layer],
                    cloudPosition.add(scroll, 0, depth),
                    ticks, partialTicks, view, projection);
        }
    }

    /** Drop the cloud shape and every layer's baked geometry. They rebuild on next frame. */
    public void reload() {
        // Clearing the static shape affects every layer, since all of them share it.
        CloudLayer.reloadShape();
        // Freeing the buffers makes each null entry be recreated on the next render.
        close();
    }

    /** Force every layer to rebuild. */
    public void markForRebuild() {
        for (CloudLayer layer : layers) {
            if (layer != null) layer.markForRebuild();
        }
    }

    @Override
    public void close() {
        for (int i = 0; i < layers.length; i++) {
            if (layers[i] != null) {
                layers[i].close();
                layers[i] = null;
            }
        }
    }

    // ─── Seeded decorrelation ─────────────────────────────────────────

    /**
     * A deterministic per-dimension/per-layer offset, so each planet's layers stay put but no two
     * line up.
     */
    private static double layerOffset(long dimensionHash, int layer, long salt) {
        // The dimension hash, the layer index and the salt are combined before mixing; layer + 1
        // keeps layer 0 from dropping out of the product.
        long value = dimensionHash * 0x9E3779B97F4A7C15L ^ (long) (layer + 1) * 0xC2B2AE3D27D4EB4FL ^ salt;
        value = mix(value);
        // The low 53 bits divided by 2^53 give a value in [0, 1) that fits a double's mantissa
        // exactly.
        double fraction = (value & 0x1F_FFFF_FFFF_FFFFL) / (double) (1L << 53);
        // The result is centred on zero, within [-8192, 8192) blocks.
        return (fraction - 0.5) * LAYER_POSITION_RANGE;
    }

    /**
     * Fixed xor-shift and multiply rounds, so nearby inputs give unrelated outputs.
     */
    private static long mix(long value) {
        value ^= value >>> 33;
        value *= 0xFF51AFD7ED558CCDL;
        value ^= value >>> 33;
        value *= 0xC4CEB9FE1A85EC53L;
        value ^= value >>> 33;
        return value;
    }
}
