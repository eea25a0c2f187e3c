// Stand-in for Mojang's com.mojang.blaze3d.vertex.VertexBuffer: only what ralvetix calls.
package com.mojang.blaze3d.vertex;

import net.minecraft.client.renderer.ShaderInstance;
import org.joml.Matrix4f;

public class VertexBuffer implements AutoCloseable {
    public VertexBuffer(Usage usage) {
    }

    public void upload(MeshData mesh) {
        mesh.close();
    }

    public void bind() {
    }

    public static void unbind() {
    }

    /**
     * Draws nothing here, unlike the game's VertexBuffer.
     */
    public void drawWithShader(Matrix4f modelView, Matrix4f projection, ShaderInstance shader) {
    }

    @Override
    public void close() {
    }

    public enum Usage {
        STATIC,
        DYNAMIC
    }
}
