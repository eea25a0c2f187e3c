/*
 * Draws one cloud layer as a cached vertex buffer around the camera. The cloud shape is read from
 * the clouds texture into a static boolean grid shared by every instance, and reloadShape clears
 * it so the next render reads it again. render adds the tick scroll to the given position and
 * finds the camera's cell. It calls build only when that cell, the color or the cloud mode
 * changed, then shifts the cached mesh into place and draws it. Cell writes each face's four
 * vertices into the builder that build owns, and close frees the GPU buffer.
 */
package com.ralvetix.client.sky;

import com.hbm.backport.ARGB;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexBuffer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.io.IOException;
import java.io.InputStream;

import net.minecraft.client.CloudStatus;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.jspecify.annotations.Nullable;

/**
 * One cloud layer's mesh: 4 block thickness, 12 block cells and the {@code clouds.png} shape,
 * rebuilt around the camera as it moves across cells.
 *
 * Every layer shares the one geometry and differs only in height, color and the position it is
 * given.
 */
final class CloudLayer implements AutoCloseable {

    private static final ResourceLocation TEXTURE = ResourceLocation.withDefaultNamespace("textures/environment/clouds.png");
    private static final int CELL = 12;
    private static final float THICKNESS = 4f;
    /** Cell radius around the camera. */
    private static final int RADIUS = 32;
    /**
     * Added per tick to x, so after 400 ticks a layer has drifted 12 blocks, exactly one cell.
     */
    private static final double SCROLL_SPEED = 0.03;

    /**
     * Row-major, indexed z * shapeWidth + x; null until loadShape succeeds and again after
     * reloadShape.
     */
    private static boolean @Nullable [] shape;
    private static int shapeWidth;
    private static int shapeHeight;

    private @Nullable VertexBuffer buffer;
    private boolean empty;
    /**
     * Cell coordinates, color and mode of the last build, compared each frame to decide on a
     * rebuild.
     */
    private int builtX;
    private int builtZ;
    private int builtColor;
    /**
     * Null differs from any status render is given, which markForRebuild uses to force the next
     * build.
     */
    private @Nullable CloudStatus builtStatus;

    static void reloadShape() {
        shape = null;
    }

    void markForRebuild() {
        builtStatus = null;
    }

    void render(int color, CloudStatus status,
                float height, Vec3 pos, long ticks, float partialTicks,
                Matrix4f view, Matrix4f projection) {
        // If reading the texture throws, shape stays null and the load is tried again on the next
        // frame.
        if (status == CloudStatus.OFF || !loadShape()) return;

        double scrollX = pos.x + (ticks + partialTicks) * SCROLL_SPEED;
        double scrollZ = pos.z;

        // Mth.floor rounds toward negative infinity, so a scrollX of -1 gives cell -1 rather than
        // 0. With a scrollX of 30 the cell is 2 and the mesh is shifted by 24 - 30 = -6 blocks.
        int camCellX = Mth.floor(scrollX / CELL);
        int camCellZ = Mth.floor(scrollZ / CELL);

        // Rebuild only when the camera enters another cell or the color or mode changes.
        if (buffer == null || camCellX != builtX || camCellZ != builtZ
                || color != builtColor || status != builtStatus) {
            // The mesh is built in coordinates relative to the camera's cell, so it stays valid
            // until the camera crosses into another cell.
            build(camCellX, camCellZ, color, status);
        }
        // Set by build when no cell in range was cloudy, so there is nothing to draw.
        if (empty) return;

        // Offset the mesh by the camera's position within its cell and the layer height.
        Matrix4f modelView = new Matrix4f(view)
                .translate(
                        (float) (camCellX * CELL - scrollX),
                        (float) (height - pos.y),
                        (float) (camCellZ * CELL - scrollZ));

        // Fancy clouds first write depth only, then draw the blended color pass over it.
        buffer.bind();
        // The depth-only pass lets the following colored pass hide the back faces of the
        // box-shaped clouds.
        if (status == CloudStatus.FANCY) draw(RenderType.cloudsDepthOnly(), modelView, projection);
        draw(RenderType.clouds(), modelView, projection);
        VertexBuffer.unbind();
    }

    private void draw(RenderType type, Matrix4f modelView, Matrix4f projection) {
        type.setupRenderState();
        // The shader is the one that setupRenderState just made current, so these three calls must
        // stay in this order.
        buffer.drawWithShader(modelView, projection, RenderSystem.getShader());
        type.clearRenderState();
    }

    /**
     * The built state is recorded first, so an empty result is not rebuilt every frame.
     */
    private void build(int camCellX, int camCellZ, int color, CloudStatus status) {
        builtX = camCellX;
        builtZ = camCellZ;
        builtColor = color;
        builtStatus = status;

        var builder = Tesselator.getInstance().begin(
                VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX_COLOR_NORMAL);
        boolean fancy = status == CloudStatus.FANCY;

        // 64 by 64 cells, centered on the camera's cell, covering 768 blocks on each side.
        for (int x = -RADIUS; x < RADIUS; x++) {
            for (int z = -RADIUS; z < RADIUS; z++) {
                // Wrap shape lookups modulo the texture so the field tiles seamlessly.
                int sx = Math.floorMod(camCellX + x, shapeWidth);
                int sz = Math.floorMod(camCellZ + z, shapeHeight);
                if (!cloudy(sx, sz)) continue;
                float x0 = x * CELL;
                float z0 = z * CELL;
                var cell = new Cell(builder, color, x0, z0, sx, sz);
                // Fast mode draws one flat quad per cell at the layer height, with no sides or
                // bottom.
                if (!fancy) {
                    cell.top(0f);
                    continue;
                }
                // Side faces only where the neighbouring cell is clear.
                cell.top(THICKNESS);
                cell.bottom();
                if (!cloudy(sx + 1, sz)) cell.east();
                if (!cloudy(sx - 1, sz)) cell.west();
                if (!cloudy(sx, sz + 1)) cell.south();
                if (!cloudy(sx, sz - 1)) cell.north();
            }
        }

        MeshData mesh = builder.build();
        // The builder gives null when no vertex was added, and in that case the old buffer
        // contents are kept but skipped.
        empty = mesh == null;
        // The buffer is created even for an empty mesh, so the buffer null check in render does
        // not trigger a rebuild every frame.
        if (buffer == null) buffer = new VertexBuffer(VertexBuffer.Usage.STATIC);
        if (mesh != null) {
            buffer.bind();
            buffer.upload(mesh);
            VertexBuffer.unbind();
        }
    }

    private static boolean cloudy(int x, int z) {
        // Both coordinates wrap, so a neighbour check at sx + 1 equal to shapeWidth reads column
        // 0.
        return shape[Math.floorMod(z, shapeHeight) * shapeWidth + Math.floorMod(x, shapeWidth)];
    }

    private static boolean loadShape() {
        if (shape != null) return true;
        try (InputStream in = Minecraft.getInstance().getResourceManager().open(TEXTURE);
             NativeImage image = NativeImage.read(in)) {
            int w = image.getWidth();
            int h = image.getHeight();
            var cells = new boolean[w * h];
            // A cell is cloudy where the texture's alpha is at least 128.
            for (int z = 0; z < h; z++) {
                for (int x = 0; x < w; x++) {
                    // The top byte of getPixelRGBA is alpha.
                    cells[z * w + x] = (image.getPixelRGBA(x, z) >>> 24) >= 128;
                }
            }
            shapeWidth = w;
            shapeHeight = h;
            shape = cells;
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** One cell's faces, each with its own shade and normal. */
    private record Cell(BufferBuilder builder, int color, float x0, float z0, float u, float v) {

        /**
         * Reads the static shape size, so the shape must already be loaded, which render makes
         * sure of before build runs.
         */
        Cell(BufferBuilder builder, int color, float x0, float z0, int su, int sv) {
            // Sample the texel centre.
            this(builder, color, x0, z0, (su + 0.5f) / shapeWidth, (sv + 0.5f) / shapeHeight);
        }

        void top(float y) {
            face(1f, 0f, 1f, 0f,
                    x0, y, z0, x0, y, z0 + CELL, x0 + CELL, y, z0 + CELL, x0 + CELL, y, z0);
        }

        /**
         * The corners are wound opposite to the top face, so the bottom faces downward.
         */
        void bottom() {
            face(0.7f, 0f, -1f, 0f,
                    x0, 0f, z0, x0 + CELL, 0f, z0, x0 + CELL, 0f, z0 + CELL, x0, 0f, z0 + CELL);
        }

        void east() {
            float x = x0 + CELL;
            face(0.9f, 1f, 0f, 0f, x, 0f, z0, x, THICKNESS, z0, x, THICKNESS, z0 + CELL, x, 0f, z0 + CELL);
        }

        void west() {
            face(0.9f, -1f, 0f, 0f, x0, 0f, z0, x0, 0f, z0 + CELL, x0, THICKNESS, z0 + CELL, x0, THICKNESS, z0);
        }

        void south() {
            float z = z0 + CELL;
            face(0.8f, 0f, 0f, 1f, x0, 0f, z, x0 + CELL, 0f, z, x0 + CELL, THICKNESS, z, x0, THICKNESS, z);
        }

        void north() {
            face(0.8f, 0f, 0f, -1f, x0, 0f, z0, x0, THICKNESS, z0, x0 + CELL, THICKNESS, z0, x0 + CELL, 0f, z0);
        }

        /** Four corners as {@code x,y,z}, one shade and normal for the face. */
        private void face(float shade, float nx, float ny, float nz, float... c) {
            // The shade darkens only red, green and blue; alpha stays at the layer's alpha.
            float r = ARGB.redFloat(color) * shade;
            float g = ARGB.greenFloat(color) * shade;
            float b = ARGB.blueFloat(color) * shade;
            float a = ARGB.alphaFloat(color);
            // Twelve floats are four corners of three coordinates each.
            for (int i = 0; i < 12; i += 3) {
                builder.addVertex(c[i], c[i + 1], c[i + 2])
                        .setUv(u, v)
                        .setColor(r, g, b, a)
                        .setNormal(nx, ny, nz);
            }
        }
    }

    @Override
    public void close() {
        // Once the buffer is set to null, the next render rebuilds it.
        if (buffer != null) {
            buffer.close();
            buffer = null;
        }
    }
}
