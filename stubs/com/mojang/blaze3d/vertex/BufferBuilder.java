// Stand-in for Mojang's com.mojang.blaze3d.vertex.BufferBuilder: only what ralvetix calls.
package com.mojang.blaze3d.vertex;

import org.jetbrains.annotations.Nullable;

public class BufferBuilder implements VertexConsumer {
    private final VertexFormat.Mode mode;
    private final VertexFormat format;
    private int vertices;

    public BufferBuilder(ByteBufferBuilder buffer, VertexFormat.Mode mode, VertexFormat format) {
        this.mode = mode;
        this.format = format;
    }

    public @Nullable MeshData build() {
        if (vertices == 0) return null;
        int indices = mode.indexCount(vertices);
        return new MeshData(new MeshData.DrawState(format, vertices, indices, mode,
                indices > 0xFFFF ? VertexFormat.IndexType.INT : VertexFormat.IndexType.SHORT));
    }

    /**
     * Only counts the vertex here; the game's BufferBuilder writes it to the buffer, and these
     * setters store nothing.
     */
    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        vertices++;
        return this;
    }

    @Override
    public VertexConsumer setColor(int red, int green, int blue, int alpha) {
        return this;
    }

    @Override
    public VertexConsumer setUv(float u, float v) {
        return this;
    }

    @Override
    public VertexConsumer setUv1(int u, int v) {
        return this;
    }

    @Override
    public VertexConsumer setUv2(int u, int v) {
        return this;
    }

    @Override
    public VertexConsumer setNormal(float x, float y, float z) {
        return this;
    }
}
