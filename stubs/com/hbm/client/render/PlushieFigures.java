// Stand-in for the base mod's com.hbm.client.render.PlushieFigures: only what ralvetix calls.
package com.hbm.client.render;

import com.hbm.blocks.generic.BlockPlushie;
import java.util.HashMap;
import java.util.Map;
import org.jetbrains.annotations.Nullable;

// How each plushie type is drawn; types without an entry use the base figures.
public final class PlushieFigures {
    private static final Map<BlockPlushie.Plushie, RenderPlushie.Figure> FIGURES = new HashMap<>();

    private PlushieFigures() {
    }

    public static void register(BlockPlushie.Plushie type, RenderPlushie.Figure figure) {
        FIGURES.put(type, figure);
    }

    public static RenderPlushie.@Nullable Figure get(BlockPlushie.Plushie type) {
        return FIGURES.get(type);
    }
}
