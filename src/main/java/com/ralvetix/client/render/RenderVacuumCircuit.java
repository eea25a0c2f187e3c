package com.ralvetix.client.render;

import com.hbm.backport.client.core.BlockEntityRenderState;
import com.hbm.backport.client.core.BlockEntityRenderer;
import com.hbm.backport.client.core.CameraRenderState;
import com.hbm.backport.client.core.ModelFeatureRenderer;
import com.hbm.backport.client.core.SubmitNodeCollector;
import com.hbm.backport.client.rendertype.RenderTypes;
import com.hbm.render.util.Vertices;
import com.ralvetix.blockentity.machine.BlockEntityMachineVacuumCircuit;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * The vacuum circuit printer shows the circuit it is making: the recipe's preview item, as its
 * flat item sprite, turning slowly above the print bed. Nothing shows while no recipe matches or
 * while the air is too thick for the machine to run.
 */
public class RenderVacuumCircuit implements BlockEntityRenderer<BlockEntityMachineVacuumCircuit, RenderVacuumCircuit.State> {

	/** Height of the sprite's centre above the block's base. */
	static final float BED_HEIGHT = 1.125F;
	/**
	 * The sprite is a square this many blocks across; each corner sits SIZE / 2 from the centre.
	 */
	static final float SIZE = 0.5F;

	public static final class State extends BlockEntityRenderState {
		@Nullable ResourceLocation sprite;
		float angle;
	}

	/**
	 * The context is accepted but not needed.
	 */
	public RenderVacuumCircuit(BlockEntityRendererProvider.Context context) {
	}

	/** The item's flat texture, where item models keep it: textures/item/&lt;path&gt;.png of its id. */
	static ResourceLocation sprite(ResourceLocation item) {
		// An id a:b maps to a:textures/item/b.png.
		return ResourceLocation.fromNamespaceAndPath(item.getNamespace(), "textures/item/" + item.getPath() + ".png");
	}

	@Override
	public State createRenderState() {
		return new State();
	}

	@Override
	public void extractRenderState(BlockEntityMachineVacuumCircuit be, State state, float partialTick, Vec3 cameraPosition,
	                               ModelFeatureRenderer.@Nullable CrumblingOverlay breakProgress) {
		BlockEntityRenderer.super.extractRenderState(be, state, partialTick, cameraPosition, breakProgress);
		// A null sprite tells submit to draw nothing: either there is no preview item or the
		// machine cannot run.
		state.sprite = be.display.isEmpty() || !be.canOperate ? null : sprite(BuiltInRegistries.ITEM.getKey(be.display.getItem()));
		// Two degrees a tick, one turn every 9 seconds.
		long time = be.getLevel() == null ? 0 : be.getLevel().getGameTime();
		// 180 ticks at 2 degrees is exactly 360, so wrapping the time keeps the float small
		// without a jump: tick 179 at partialTick 0.5 gives 359 and tick 180 gives 0. Without a
		// level, the angle comes from partialTick alone.
		state.angle = ((time % 180) + partialTick) * 2F;
	}

	@Override
	public void submit(State state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
		ResourceLocation sprite = state.sprite;
		if (sprite == null) return;
		int light = state.lightCoords;
		pose.pushPose();
		pose.translate(0.5F, BED_HEIGHT, 0.5F);
		pose.mulPose(Axis.YP.rotationDegrees(state.angle));
		collector.submitCustomGeometry(pose, RenderTypes.entityCutout(sprite), (p, buffer) -> {
			float h = SIZE / 2;
			// One face with its normal along +Z; v 1 on the lower edge keeps the sprite upright.
			Vertices.emit(buffer, p, -h, -h, 0, -1, 0, 1, light, 0, 0, 1);
			Vertices.emit(buffer, p, h, -h, 0, -1, 1, 1, light, 0, 0, 1);
			Vertices.emit(buffer, p, h, h, 0, -1, 1, 0, light, 0, 0, 1);
			Vertices.emit(buffer, p, -h, h, 0, -1, 0, 0, light, 0, 0, 1);
		});
		pose.popPose();
	}
}
