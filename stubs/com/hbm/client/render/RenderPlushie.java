// Stand-in for the base mod's com.hbm.client.render.RenderPlushie: only what ralvetix calls.
package com.hbm.client.render;

import com.hbm.render.loader.HFRWavefrontObject;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import net.minecraft.resources.ResourceLocation;

public final class RenderPlushie {
    private RenderPlushie() {
    }

    public interface Figure {
        void scale(PoseStack poses);

        void itemPose(PoseStack poses);

        void visitParts(PoseStack poses, PartVisitor visitor);

        List<HFRWavefrontObject> meshes();
    }

    @FunctionalInterface
    public interface PartVisitor {
        void accept(Part part, HFRWavefrontObject mesh, int group, Face face, PoseStack poses);
    }

    // A texture layer, drawn with or without back-face culling.
    public record Part(ResourceLocation texture, boolean cull) {
    }

    // The squish ticks (inclusive) during which a part shows.
    public record Face(long fromTick, long toTick) {
    }
}
