/*
 * Records sky draws and depth clears in call order, then replays them with their own GL state in
 * flush. Each draw call seals the previous one's vertices into a mesh, snapshots the model view,
 * colour, textures and a copy of the planet data, and returns a vertex consumer backed by one
 * shared byte buffer. The caller must finish writing before the next draw, clearDepth, flush or
 * close. flush renders the steps, frees every mesh even if rendering throws, empties the queue and
 * restores the depth, blend and cull state it captured.
 */
package com.ralvetix.client.sky;

import com.hbm.backport.client.rendertype.BlendFunction;
import com.hbm.backport.client.rendertype.ColorTargetState;
import com.hbm.backport.client.rendertype.CompareOp;
import com.hbm.backport.client.rendertype.DepthStencilState;
import com.hbm.backport.client.rendertype.RenderPipeline;
import com.hbm.render.loader.GroupObject;
import com.hbm.render.loader.HFRWavefrontObject;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexBuffer;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;
import org.joml.Matrix4fStack;
import org.jspecify.annotations.Nullable;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL14;

public final class SkyDraws implements AutoCloseable {
    /**
     * Backing storage shared by every mesh of a flush; it is cleared only after all those meshes
     * are closed.
     */
    private final ByteBufferBuilder bytes = new ByteBufferBuilder(64 * 1024);
    private final List<Step> steps = new ArrayList<>();

    /**
     * At most one builder is open at a time; openDraw is the step its mesh will be stored into.
     */
    private @Nullable BufferBuilder open;
    private @Nullable Draw openDraw;
    /**
     * Created on the first points draw and kept, reused, until close.
     */
    private @Nullable VertexBuffer points;

    private sealed interface Step {
    }

    private static final class Draw implements Step {
        final RenderPipeline pipeline;
        final Matrix4f modelView;
        final float r, g, b, a;
        final @Nullable ResourceLocation texture0, texture1, texture2;
        final @Nullable PlanetInfo planet;
        final float time;
        /**
         * True when the pipeline is drawn as GL points rather than in its own vertex mode.
         */
        final boolean points;
        /**
         * Filled when the draw is sealed and set back to null once render takes it.
         */
        @Nullable MeshData mesh;

        Draw(RenderPipeline pipeline, Matrix4f modelView, float r, float g, float b, float a,
                @Nullable ResourceLocation texture0, @Nullable ResourceLocation texture1,
                @Nullable ResourceLocation texture2, @Nullable PlanetInfo planet, float time, boolean points) {
            this.pipeline = pipeline;
            this.modelView = modelView;
            this.r = r;
            this.g = g;
            this.b = b;
            this.a = a;
            this.texture0 = texture0;
            this.texture1 = texture1;
            this.texture2 = texture2;
            this.planet = planet;
            this.time = time;
            this.points = points;
        }
    }

    private record ClearDepth() implements Step {
    }

    public VertexConsumer draw(RenderPipeline pipeline, PoseStack pose,
            float r, float g, float b, float a,
            @Nullable ResourceLocation texture0,
            @Nullable ResourceLocation texture1,
            @Nullable ResourceLocation texture2,
            @Nullable PlanetInfo planet, float time) {
        // Seals any previous builder first, since both would write into the same byte buffer.
        closeOpen();

        // Multiplies the global model view by the pose now, so later pose changes by the caller do
        // not move this draw.
        Matrix4f modelView = new Matrix4f(RenderSystem.getModelViewStack()).mul(pose.last().pose());
        boolean points = SpaceShaders.drawsPoints(pipeline);

        // Colour is clamped to 0..1, e.g. an alpha of 1.2 becomes 1.0; the planet is copied for
        // the same reason the matrix is captured.
        Draw draw = new Draw(pipeline, modelView,
                Mth.clamp(r, 0.0F, 1.0F),
                Mth.clamp(g, 0.0F, 1.0F),
                Mth.clamp(b, 0.0F, 1.0F),
                Mth.clamp(a, 0.0F, 1.0F),
                texture0, texture1, texture2,
                planet == null ? null : planet.copy(), time, points);

        // Point draws are built in triangle-strip mode and later issued with GL_POINTS over the
        // raw vertex count.
        var mode = points ? VertexFormat.Mode.TRIANGLE_STRIP : pipeline.getVertexFormatMode();
        open = new BufferBuilder(bytes, mode, pipeline.getVertexFormat());
        openDraw = draw;
        steps.add(draw);
        return open;
    }

    public VertexConsumer draw(RenderPipeline pipeline, PoseStack pose,
            float r, float g, float b, float a,
            @Nullable ResourceLocation texture0,
            @Nullable ResourceLocation texture1,
            @Nullable PlanetInfo planet, float time) {
        return draw(pipeline, pose, r, g, b, a, texture0, texture1, null, planet, time);
    }

    public VertexConsumer draw(RenderPipeline pipeline, PoseStack pose,
            float r, float g, float b, float a, @Nullable ResourceLocation texture) {
        // No second or third texture, no planet data and a time of 0.
        return draw(pipeline, pose, r, g, b, a, texture, null, null, 0.0F);
    }

    /**
     * Each vertex of quads(true) takes 8 floats, of which only position (0 to 2) and UV (3 and 4)
     * are used; the vertex at i = 8 reads position from 8 to 10 and UV from 11 and 12.
     */
    public void obj(RenderPipeline pipeline, PoseStack pose,
            float r, float g, float b, float a,
            ResourceLocation texture, HFRWavefrontObject mesh, float time) {
        VertexConsumer vc = draw(pipeline, pose, r, g, b, a, texture, null, null, time);
        for (GroupObject group : mesh.groups) {
            float[] quads = group.quads(true);
            for (int i = 0; i < quads.length; i += 8) {
                vc.addVertex(quads[i], quads[i + 1], quads[i + 2])
                        .setUv(quads[i + 3], quads[i + 4]);
            }
        }
    }

    /** Queues a depth buffer clear between the surrounding draws. */
    public void clearDepth() {
        closeOpen();
        steps.add(new ClearDepth());
    }

    private void closeOpen() {
        // A draw whose builder got no mesh keeps a null mesh, which render skips.
        if (open != null && openDraw != null) {
            openDraw.mesh = open.build();
        }
        open = null;
        openDraw = null;
    }

    public void flush() {
        closeOpen();
        // With nothing queued, no GL state is read or changed.
        if (steps.isEmpty()) {
            return;
        }

        GlState saved = GlState.capture();
        try {
            for (Step step : steps) {
                if (step instanceof Draw draw) {
                    render(draw);
                } else {
                    // Depth writes are enabled first because glClear honours the depth write mask
                    // and the previous draw may have turned it off.
                    RenderSystem.depthMask(true);
                    RenderSystem.clearDepth(1.0D);
                    RenderSystem.clear(GL11.GL_DEPTH_BUFFER_BIT, Minecraft.ON_OSX);
                }
            }
        } finally {
            // Closes meshes render never took, such as those queued after a step that threw; bytes
            // is cleared only after this.
            for (Step step : steps) {
                if (step instanceof Draw draw && draw.mesh != null) {
                    draw.mesh.close();
                }
            }
            steps.clear();
            bytes.clear();
            // Restored last, once the queue and buffer are reset.
            saved.restore();
        }
    }

    public void endFrame() {
    }

    private void render(Draw draw) {
        // Taking the mesh and nulling the field hands it to this method, so flush's cleanup loop
        // does not close it a second time.
        MeshData mesh = draw.mesh;
        draw.mesh = null;
        if (mesh == null) {
            return;
        }

        ShaderInstance shader = SpaceShaders.program(draw.pipeline);
        // With no program for the pipeline the mesh is dropped and the draw is skipped before any
        // GL state is touched.
        if (shader == null) {
            mesh.close();
            return;
        }

        ColorTargetState color = draw.pipeline.getColorTargetState();
        // A pipeline with no blend function draws with blending off.
        color.blendFunction().ifPresentOrElse(BlendFunction::apply, RenderSystem::disableBlend);
        // Bit 1 is red, 2 green, 4 blue and 8 alpha; a mask of 7 writes colour but leaves alpha.
        int mask = color.writeMask();
        RenderSystem.colorMask((mask & 1) != 0,
                (mask & 2) != 0,
                (mask & 4) != 0,
                (mask & 8) != 0);

        DepthStencilState depth = draw.pipeline.getDepthStencilState();
        // A pipeline without depth state neither tests nor writes depth.
        if (depth == null) {
            RenderSystem.disableDepthTest();
            RenderSystem.depthMask(false);
        } else {
            RenderSystem.enableDepthTest();
            // The pipeline's depth comparison is applied mirrored.
            RenderSystem.depthFunc(mirrored(depth.depthTest()).gl());
            RenderSystem.depthMask(depth.writeDepth());
        }
        if (draw.pipeline.isCull()) {
            RenderSystem.enableCull();
        } else {
            RenderSystem.disableCull();
        }

        // A null texture leaves whatever that unit was bound to before.
        if (draw.texture0 != null) {
            RenderSystem.setShaderTexture(0, draw.texture0);
        }
        if (draw.texture1 != null) {
            RenderSystem.setShaderTexture(1, draw.texture1);
        }
        if (draw.texture2 != null) {
            RenderSystem.setShaderTexture(2, draw.texture2);
        }
        RenderSystem.setShaderColor(draw.r, draw.g, draw.b, draw.a);
        // Planet uniforms are set only for draws that carry planet data; iTime and BaseVertex are
        // set for every draw.
        if (draw.planet != null) {
            draw.planet.apply(shader);
        }
        shader.safeGetUniform("iTime").set(draw.time);
        shader.safeGetUniform("BaseVertex").set(0);
        RenderSystem.setShader(() -> shader);

        // Each draw uses the model view matrix captured when it was queued.
        Matrix4fStack modelView = RenderSystem.getModelViewStack();
        // Pushing before set lets the finally block pop back to the surrounding matrix even if
        // drawing throws.
        modelView.pushMatrix();
        modelView.set(draw.modelView);
        RenderSystem.applyModelViewMatrix();
        try {
            if (draw.points) {
                drawPoints(shader, mesh);
            } else {
                BufferUploader.drawWithShader(mesh);
            }
        } finally {
            modelView.popMatrix();
            RenderSystem.applyModelViewMatrix();
            // Shader colour goes back to white and the blend function is cleared, so the next step
            // does not inherit them.
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
            color.blendFunction().ifPresent(BlendFunction::clear);
        }
    }

    private void drawPoints(ShaderInstance shader, MeshData mesh) {
        // The count is read before upload, which is handed the mesh.
        int count = mesh.drawState().vertexCount();
        if (points == null) {
            points = new VertexBuffer(VertexBuffer.Usage.DYNAMIC);
        }
        points.bind();
        // The single buffer is re-uploaded for every points draw, so it holds only the latest one.
        points.upload(mesh);

        // The model view passed here is the draw's own, set in render before this call.
        shader.setDefaultUniforms(VertexFormat.Mode.TRIANGLE_STRIP,
                RenderSystem.getModelViewMatrix(),
                RenderSystem.getProjectionMatrix(),
                Minecraft.getInstance().getWindow());
        shader.apply();
        // Issues the vertices as separate points, whatever strip mode they were built in.
        GL11.glDrawArrays(GL11.GL_POINTS, 0, count);
        shader.clear();
        VertexBuffer.unbind();
    }

    /**
     * Swaps less and greater while keeping strictness: LESS_THAN becomes GREATER_THAN,
     * GREATER_THAN_OR_EQUAL becomes LESS_THAN_OR_EQUAL, and any other comparison passes through
     * unchanged.
     */
    private static CompareOp mirrored(CompareOp op) {
        return switch (op) {
            case LESS_THAN -> CompareOp.GREATER_THAN;
            case LESS_THAN_OR_EQUAL -> CompareOp.GREATER_THAN_OR_EQUAL;
            case GREATER_THAN -> CompareOp.LESS_THAN;
            case GREATER_THAN_OR_EQUAL -> CompareOp.LESS_THAN_OR_EQUAL;
            default -> op;
        };
    }

    /**
     * Releases queued meshes without rendering them, then closes the byte buffer and the point
     * buffer if one was made.
     */
    @Override
    public void close() {
        closeOpen();
        for (Step step : steps) {
            if (step instanceof Draw draw && draw.mesh != null) {
                draw.mesh.close();
            }
        }
        steps.clear();
        bytes.close();
        if (points != null) {
            points.close();
        }
    }

    /**
     * Snapshot of the depth, blend and cull state, restored after a flush.
     */
    private record GlState(boolean depthTest, int depthFunc, boolean depthMask, boolean blend,
            int srcRgb, int dstRgb, int srcAlpha, int dstAlpha, boolean cull) {
        /**
         * Reads the live GL state directly with glGet calls rather than through RenderSystem.
         */
        static GlState capture() {
            return new GlState(
                    GL11.glIsEnabled(GL11.GL_DEPTH_TEST),
                    GL11.glGetInteger(GL11.GL_DEPTH_FUNC),
                    GL11.glGetBoolean(GL11.GL_DEPTH_WRITEMASK),
                    GL11.glIsEnabled(GL11.GL_BLEND),
                    GL11.glGetInteger(GL14.GL_BLEND_SRC_RGB),
                    GL11.glGetInteger(GL14.GL_BLEND_DST_RGB),
                    GL11.glGetInteger(GL14.GL_BLEND_SRC_ALPHA),
                    GL11.glGetInteger(GL14.GL_BLEND_DST_ALPHA),
                    GL11.glIsEnabled(GL11.GL_CULL_FACE));
        }

        /**
         * Blend factors are set before blending is toggled; the colour mask is not captured, so
         * restore always turns all four channels back on.
         */
        void restore() {
            if (depthTest) {
                RenderSystem.enableDepthTest();
            } else {
                RenderSystem.disableDepthTest();
            }
            RenderSystem.depthFunc(depthFunc);
            RenderSystem.depthMask(depthMask);
            RenderSystem.blendFuncSeparate(srcRgb, dstRgb, srcAlpha, dstAlpha);
            if (blend) {
                RenderSystem.enableBlend();
            } else {
                RenderSystem.disableBlend();
            }
            if (cull) {
                RenderSystem.enableCull();
            } else {
                RenderSystem.disableCull();
            }
            RenderSystem.colorMask(true, true, true, true);
        }
    }
}
