// Stand-in for the base mod's com.hbm.client.render.BobbleFigures: only what ralvetix calls.
package com.hbm.client.render;

import com.hbm.blocks.generic.BlockBobble;
import java.util.HashMap;
import java.util.Map;
import org.jetbrains.annotations.Nullable;

// How each bobblehead type is drawn; types without an entry use the base figures.
public final class BobbleFigures {
    public static final RenderBobble.Pose NO_POSE = poseStack -> {
    };
    private static final Map<BlockBobble.Bobble, RenderBobble.Figure> FIGURES = new HashMap<>();

    private BobbleFigures() {
    }

    public static void register(BlockBobble.Bobble type, RenderBobble.Figure figure) {
        FIGURES.put(type, figure);
    }

    public static RenderBobble.@Nullable Figure get(BlockBobble.Bobble type) {
        return FIGURES.get(type);
    }
}
