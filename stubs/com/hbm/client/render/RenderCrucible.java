// Stand-in for the base mod's com.hbm.client.render.RenderCrucible: only what ralvetix calls.
package com.hbm.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.core.Direction;

public final class RenderCrucible {
    private RenderCrucible() {
    }

    // Writes the quads of a falling molten-metal stream; drawing does nothing here.
    public static void emitStream(PoseStack.Pose pose, VertexConsumer buffer, int color, Direction direction, float length,
                                  float age, float width, float height) {
    }
}
