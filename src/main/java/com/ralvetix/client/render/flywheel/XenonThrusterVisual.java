/*
 * Draws a thruster's exhaust plume as one instanced mesh that is created hidden and repositioned
 * on every frame. writeFrame runs once from the constructor and then on each frame. It turns the
 * block entity's thrustAmount into a flickering stretch factor and hides the instance when that
 * factor is not positive. Otherwise it rebuilds the pose from the block's FACING yaw. The shown
 * flag mirrors the instance's visibility, so setVisible is called only when visibility changes.
 */
package com.ralvetix.client.render.flywheel;

import com.hbm.backport.ARGB;
import com.hbm.backport.client.flywheel.InstanceTypes;
import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.hbm.client.render.flywheel.HbmDynamicBlockEntityVisual;
import com.hbm.client.render.flywheel.MeshPart;
import com.hbm.util.Facing;
import com.ralvetix.blockentity.machine.BlockEntityXenonThruster;
import com.ralvetix.client.render.StationModels;

import dev.engine_room.flywheel.api.instance.Instance;
import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.instance.TransformedInstance;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.AABB;

import org.joml.Matrix4f;

/**
 * Xenon thruster exhaust. One transformed mesh is stretched by {@code thrustAmount} with a small
 * random flicker, and its alpha follows the thrust so it fades out as the burn ends.
 */
public final class XenonThrusterVisual extends HbmDynamicBlockEntityVisual<BlockEntityXenonThruster> {
	/** The thruster model's Exhaust group, drawn with a blended material. */
	private static final MeshPart EXHAUST = MeshPart.obj(
			StationModels.xenon_thruster.groups[StationModels.xenon_thruster.partId("Exhaust")],
			StationModels.xenon_thruster.smoothing(),
			StationMaterials.blended(StationModels.xenon_exhaust_tex));

	private final TransformedInstance exhaust;
	private final RandomSource random = RandomSource.create();
	private final Matrix4f instancePose = new Matrix4f();
	/**
	 * A fixed culling box running from four blocks before to five after the block on x and z, and
	 * from one below to two above on y, which makes it 9 by 3 by 9 blocks.
	 */
	private final AABB visible;
	private boolean shown;

	public XenonThrusterVisual(VisualizationContext context, BlockEntityXenonThruster blockEntity, float partialTick) {
		super(context, blockEntity, partialTick);
		BlockPos p = this.pos;
		this.visible = new AABB(p.getX() - 4, p.getY() - 1, p.getZ() - 4,
				p.getX() + 5, p.getY() + 2, p.getZ() + 5);
		this.exhaust = instancerProvider().instancer(InstanceTypes.TRANSFORMED, EXHAUST.model()).createInstance();
		// Starts hidden to match shown being false; the writeFrame call below shows it if thrust
		// is already positive.
		this.exhaust.setVisible(false);
		writeFrame();
	}

	@Override
	protected void frame(DynamicVisual.Context context) {
		writeFrame();
	}

	private void writeFrame() {
		// Squaring skews the flicker toward small values, so the factor falls in (1.0, 1.2]. For
		// example, a draw of 0.5 gives 1.2 - 0.05 = 1.15, which becomes 0.92 at thrust 0.8.
		float trail = this.random.nextFloat();
		trail = trail * trail;
		trail *= 0.2F;
		trail = 1.2F - trail;
		trail *= this.blockEntity.thrustAmount;
		// Zero or negative thrust leaves no plume, so the instance is hidden and no pose is
		// written.
		if (trail <= 0) {
			if (this.shown) this.exhaust.setVisible(false);
			this.shown = false;
			return;
		}
		if (!this.shown) this.exhaust.setVisible(true);
		// With the final translates, model z = -1 lands at -1.5 whatever the stretch, while z = -2
		// at a factor of 1.2 lands at -2.7; alpha is thrust clamped to 0..1.
		this.shown = true;

		// Pivot the thruster about its nozzle, then stretch down the trailing axis.
	/// @formatter:off
		this.instancePose.translation(this.visualPos.getX(), this.visualPos.getY(), this.visualPos.getZ())
				.translate(0.5F, -1, 0.5F)
				.rotateY(Facing.yaw(this.blockState.getValue(BlockMultiblockCore.FACING), 0) * (float) Math.PI / 180F)
				.translate(0, 0, -1.5F)
				.scale(1, 1, trail)
				.translate(0, 0, 1);
		/// @formatter:on
		this.exhaust.setTransform(this.instancePose)
				.colorArgb(ARGB.colorFromFloat(Mth.clamp(this.blockEntity.thrustAmount, 0, 1), 1, 1, 1))
				.light(0).setChanged();
	}

	@Override
	protected AABB getRenderBoundingBox() {
		return new AABB(this.pos);
	}

	@Override
	protected AABB visibleBounds() {
		return this.visible;
	}

	/**
	 * Left empty, so the exhaust takes no part in the block-breaking overlay.
	 */
	@Override
	public void collectCrumblingInstances(Consumer<Instance> consumer) {
	}

	@Override
	protected void _delete() {
		this.exhaust.delete();
	}
}
