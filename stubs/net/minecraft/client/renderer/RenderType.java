// Stand-in for the game's net.minecraft.client.renderer.RenderType: only what ralvetix calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.ResourceLocation;

public abstract class RenderType extends RenderStateShard {
    private static final RenderType CLOUDS = create("clouds", DefaultVertexFormat.POSITION_TEX_COLOR_NORMAL);
    private static final RenderType CLOUDS_DEPTH_ONLY = create("clouds_depth_only", DefaultVertexFormat.POSITION_TEX_COLOR_NORMAL);
    private static final Map<ResourceLocation, RenderType> ENTITY_CUTOUT = new ConcurrentHashMap<>();
    private static final Map<ResourceLocation, RenderType> ENTITY_CUTOUT_NO_CULL = new ConcurrentHashMap<>();
    private final VertexFormat format;
    private final VertexFormat.Mode mode;

    /**
     * bufferSize, affectsCrumbling and sortOnUpload are dropped here.
     */
    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                      boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name, setupState, clearState);
        this.format = format;
        this.mode = mode;
    }

    /**
     * Setup and clear are empty and the texture location is never stored, so these types change no
     * render state. The game's types bind their texture, shader and blending.
     */
    private static RenderType create(String name, VertexFormat format) {
        return new RenderType(name, format, VertexFormat.Mode.QUADS, 1536, true, false, () -> {}, () -> {}) {
        };
    }

    public static RenderType entityCutout(ResourceLocation location) {
        return ENTITY_CUTOUT.computeIfAbsent(location, texture -> create("entity_cutout", DefaultVertexFormat.NEW_ENTITY));
    }

    public static RenderType entityCutoutNoCull(ResourceLocation location) {
        return ENTITY_CUTOUT_NO_CULL.computeIfAbsent(location,
                texture -> create("entity_cutout_no_cull", DefaultVertexFormat.NEW_ENTITY));
    }

    public static RenderType clouds() {
        return CLOUDS;
    }

    public static RenderType cloudsDepthOnly() {
        return CLOUDS_DEPTH_ONLY;
    }

    public VertexFormat format() {
        return format;
    }

    public VertexFormat.Mode mode() {
        return mode;
    }
}
