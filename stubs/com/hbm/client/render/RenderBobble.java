// Stand-in for the base mod's com.hbm.client.render.RenderBobble: only what ralvetix calls.
package com.hbm.client.render;

import com.hbm.render.loader.HFRWavefrontObject;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

public final class RenderBobble {
    private RenderBobble() {
    }

    @FunctionalInterface
    public interface Pose {
        void apply(PoseStack poseStack);
    }

    // A bobblehead: its skin, how the figure is posed, and an optional body mesh part replacing the standard one.
    public record Figure(ResourceLocation skin, Pose pose, @Nullable Supplier<Body> body) {
    }

    public record Body(HFRWavefrontObject mesh, int part) {
    }
}
