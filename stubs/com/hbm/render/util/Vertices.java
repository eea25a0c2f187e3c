// Stand-in for the base mod's com.hbm.render.util.Vertices: only what ralvetix calls.
package com.hbm.render.util;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import org.joml.Matrix3x2fc;
import org.joml.Vector2f;

public final class Vertices {
    private Vertices() {
    }

    public static void emit(VertexConsumer buffer, Matrix3x2fc pose, float x, float y, int color) {
        Vector2f p = pose.transformPosition(x, y, new Vector2f());
        buffer.addVertex(p.x, p.y, 0.0F).setColor(color);
    }

    public static void emit(VertexConsumer buffer, PoseStack.Pose pose, float x, float y, float z, int color,
                            float u, float v, int light, float nx, float ny, float nz) {
        emit(buffer, pose, x, y, z, color, u, v, OverlayTexture.NO_OVERLAY, light, nx, ny, nz);
    }

    public static void emit(VertexConsumer buffer, PoseStack.Pose pose, float x, float y, float z, int color,
                            float u, float v, int overlay, int light, float nx, float ny, float nz) {
        buffer.addVertex(pose, x, y, z).setColor(color).setUv(u, v).setOverlay(overlay).setLight(light).setNormal(pose, nx, ny, nz);
    }

    public static void emitLine(VertexConsumer buffer, PoseStack.Pose pose, float x, float y, float z, int color,
                                float nx, float ny, float nz, float width) {
        buffer.addVertex(pose, x, y, z).setColor(color).setNormal(pose, nx, ny, nz);
    }
}
