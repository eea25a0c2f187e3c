// Stand-in for the base mod's com.hbm.backport.client.gui.GuiGraphicsExtractor: only what ralvetix calls.
package com.hbm.backport.client.gui;

import com.hbm.backport.client.gui.state.GuiElementRenderState;
import com.hbm.backport.client.gui.state.pip.PictureInPictureRenderState;
import com.hbm.backport.client.rendertype.RenderPipeline;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import org.joml.Matrix3x2f;
import org.joml.Matrix3x2fStack;

// The newer GUI drawing surface over a 1.21.1 GuiGraphics; drawing itself does nothing here.
public class GuiGraphicsExtractor {
    public final GuiRenderState guiRenderState = new GuiRenderState();
    private final GuiGraphics graphics;
    private final Pose pose = new Pose();

    private GuiGraphicsExtractor(GuiGraphics graphics) {
        this.graphics = graphics;
    }

    public static GuiGraphicsExtractor of(GuiGraphics graphics) {
        return new GuiGraphicsExtractor(graphics);
    }

    public GuiGraphics graphics() {
        return graphics;
    }

    public int guiWidth() {
        return graphics.guiWidth();
    }

    public int guiHeight() {
        return graphics.guiHeight();
    }

    public Pose pose() {
        return pose;
    }

    public void blit(RenderPipeline pipeline, ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                     int textureWidth, int textureHeight) {
    }

    public void blit(ResourceLocation texture, int x0, int y0, int x1, int y1, float u0, float u1, float v0, float v1) {
    }

    public void blitSprite(RenderPipeline pipeline, ResourceLocation sprite, int x, int y, int width, int height) {
    }

    public void text(Font font, Component text, int x, int y, int color, boolean dropShadow) {
    }

    // The 2D transform stack applied to what is drawn.
    public static final class Pose {
        private final Matrix3x2fStack stack = new Matrix3x2fStack(16);

        public Pose pushMatrix() {
            stack.pushMatrix();
            return this;
        }

        public Pose popMatrix() {
            stack.popMatrix();
            return this;
        }

        public Pose scale(float x, float y) {
            stack.scale(x, y);
            return this;
        }

        public Matrix3x2f matrix2d() {
            return new Matrix3x2f(stack);
        }
    }

    public static final class GuiRenderState {
        // A picture-in-picture element is drawn by its registered renderer; drawing does nothing here.
        public void submitPicturesInPictureState(PictureInPictureRenderState state) {
        }

        // Elements are turned into vertices as they arrive, as the game does when it draws the frame.
        public void addGuiElement(GuiElementRenderState element) {
            element.buildVertices(new BufferBuilder(new ByteBufferBuilder(256), element.pipeline().getVertexFormatMode(),
                    element.pipeline().getVertexFormat()));
        }
    }
}
