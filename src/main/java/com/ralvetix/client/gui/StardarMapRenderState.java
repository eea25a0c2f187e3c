package com.ralvetix.client.gui;

import com.hbm.backport.client.gui.state.pip.PictureInPictureRenderState;
import com.hbm.backport.client.rendertype.RenderPipeline;
import com.ralvetix.client.sky.PlanetInfo;

import java.util.List;

import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.resources.ResourceLocation;

import org.jspecify.annotations.Nullable;

/**
 * One frame of the stardar map for the picture-in-picture renderer: the screen area it fills and
 * the draw commands built by {@link StarmapScene}, in painting order.
 */
public record StardarMapRenderState(List<Draw> draws, int x0, int y0, int x1, int y1, float scale,
                                    @Nullable ScreenRectangle scissorArea, @Nullable ScreenRectangle bounds)
        implements PictureInPictureRenderState {

    /**
     * The width and height come from the corners: x0 10 and x1 110 give width 100.
     */
    public StardarMapRenderState(List<Draw> draws, int x0, int y0, int x1, int y1, float scale, @Nullable ScreenRectangle scissorArea) {
        // The bounds are the map's own rectangle, cut down to the scissor area when there is one.
        this(draws, x0, y0, x1, y1, scale, scissorArea, clip(new ScreenRectangle(x0, y0, x1 - x0, y1 - y0), scissorArea));
    }

    /**
     * With a scissor the bounds are its intersection with the map, which can be null when they do
     * not overlap.
     */
    private static @Nullable ScreenRectangle clip(ScreenRectangle rect, @Nullable ScreenRectangle scissor) {
        return scissor == null ? rect : scissor.intersection(rect);
    }

    /** A draw command: a textured quad or a run of coloured quads. */
    public sealed interface Draw permits Textured, Colored {}

    /**
     * A quad from (x0, y0) to (x1, y1) with the given UVs, turned by angle degrees about the
     * pivot; the extra textures and the planet uniforms feed the planet pipelines.
     */
    public record Textured(RenderPipeline pipeline, @Nullable ResourceLocation texture,
                           @Nullable ResourceLocation texture1, @Nullable ResourceLocation texture2,
                           @Nullable PlanetInfo planet,
                           float r, float g, float b, float a,
                           float x0, float y0, float x1, float y1,
                           float u0, float v0, float u1, float v1,
                           float angle, float pivotX, float pivotY) implements Draw {}

    /** Quads given as six floats a vertex: x, y, r, g, b, a. */
    public record Colored(float[] vertices) implements Draw {}
}
