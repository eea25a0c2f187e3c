package com.ralvetix.client.sky;

import com.hbm.backport.ARGB;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;
import org.joml.Matrix4fStack;

/**
 * Vanilla-style sky pieces drawn directly through the tesselator: the sky disc,
 * the dark disc below the horizon and the sunrise/sunset cone.
 */
public final class VanillaSky {

	private final LevelRenderer levelRenderer;

	VanillaSky(LevelRenderer levelRenderer) {
		this.levelRenderer = levelRenderer;
	}

	public LevelRenderer levelRenderer() { return levelRenderer; }

	/** The sky disc above the camera, in the given color. */
	public void renderSkyDisc(int color) {
		RenderSystem.setShaderColor(ARGB.redFloat(color), ARGB.greenFloat(color), ARGB.blueFloat(color), 1F);
		// Only the shader color sets the tint. The disc vertices have no color.
		disc(16F, new Matrix4f());
		RenderSystem.setShaderColor(1F, 1F, 1F, 1F);
	}

	/** A black disc below the horizon. */
	public void renderDarkDisc() {
		RenderSystem.setShaderColor(0F, 0F, 0F, 1F);
		// The dark disc sits 12 units up, with its rim 16 units below that origin. The negative
		// height also flips x through signum, which reverses the winding.
		disc(-16F, new Matrix4f().translation(0, 12F, 0));
		RenderSystem.setShaderColor(1F, 1F, 1F, 1F);
	}

	private static void disc(float height, Matrix4f local) {
		RenderSystem.depthMask(false);
		RenderSystem.setShader(GameRenderer::getPositionShader);
		// The model view is baked into the vertices; draw() renders under identity.
		Matrix4f matrix = new Matrix4f(RenderSystem.getModelViewStack()).mul(local);
		BufferBuilder buffer = Tesselator.getInstance().begin(VertexFormat.Mode.TRIANGLE_FAN, DefaultVertexFormat.POSITION);
		// The sign of rimX follows the height, so the x of the rim is negated for discs below the
		// camera.
		float rimX = Math.signum(height) * 512F;
		buffer.addVertex(matrix, 0, height, 0);
		// The loop runs from -180 to 180 in steps of 45, giving nine rim vertices. The first and
		// last coincide, which closes the fan.
		for (int i = -180; i <= 180; i += 45) {
			buffer.addVertex(matrix, rimX * Mth.cos(i * Mth.DEG_TO_RAD), height, 512F * Mth.sin(i * Mth.DEG_TO_RAD));
		}
		draw(buffer.build());
	}

	/** The sunrise/sunset cone, flipped to the side the sun is on and fading to transparent at its rim. */
	public void renderSunriseAndSunset(PoseStack pose, float astro, int color) {
		float r = ARGB.redFloat(color), g = ARGB.greenFloat(color), b = ARGB.blueFloat(color), a = ARGB.alphaFloat(color);
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		RenderSystem.depthMask(false);
		RenderSystem.setShader(GameRenderer::getPositionColorShader);
		pose.pushPose();
		pose.mulPose(Axis.XP.rotationDegrees(90));
		// Flips the cone 180 degrees when sin(astro) is negative, so it faces the other horizon.
		pose.mulPose(Axis.ZP.rotationDegrees(Mth.sin(astro) < 0 ? 180 : 0));
		pose.mulPose(Axis.ZP.rotationDegrees(90));
		Matrix4f matrix = new Matrix4f(RenderSystem.getModelViewStack()).mul(pose.last().pose());
		BufferBuilder buffer = Tesselator.getInstance().begin(VertexFormat.Mode.TRIANGLE_FAN, DefaultVertexFormat.POSITION_COLOR);
		buffer.addVertex(matrix, 0, 100, 0).setColor(r, g, b, a);
		for (int i = 0; i <= 16; ++i) {
			float n = i * (float) Math.PI * 2F / 16F;
			float sin = Mth.sin(n), cos = Mth.cos(n);
			// The rim alpha is 0, so the cone fades out from its center. The depth of the rim
			// scales with the input alpha: at a = 1 it dips to -40*cos, and at a = 0 it is flat.
			buffer.addVertex(matrix, sin * 120F, cos * 120F, -cos * 40F * a).setColor(r, g, b, 0);
		}
		draw(buffer.build());
		pose.popPose();
		// Only blend is turned back off here. Depth mask and blend func stay as set, and
		// SpaceSkies restores them after the sky.
		RenderSystem.disableBlend();
	}

	/** Draws under an identity model view, since the vertices already carry it. */
	private static void draw(MeshData mesh) {
		// The mesh is null when nothing was written, so an empty build draws nothing.
		if (mesh == null) {
			return;
		}
		Matrix4fStack modelView = RenderSystem.getModelViewStack();
		modelView.pushMatrix();
		// The model view is set to identity because the vertices were already transformed by it,
		// and applying it again would rotate them twice.
		modelView.identity();
		RenderSystem.applyModelViewMatrix();
		BufferUploader.drawWithShader(mesh);
		modelView.popMatrix();
		RenderSystem.applyModelViewMatrix();
	}
}
