package com.ralvetix.client.render.mob;

import com.hbm.backport.client.core.LivingEntityRenderState;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

/**
 * The moon cow's model: the cow's quadruped body (head with horns, body with udder, four legs) on
 * a 64 by 32 skin. The head follows where the cow looks and the legs swing with its walk.
 */
public class ModelMoonCow {

	private final ModelPart root;
	private final ModelPart head;
	private final ModelPart rightHindLeg;
	private final ModelPart leftHindLeg;
	private final ModelPart rightFrontLeg;
	private final ModelPart leftFrontLeg;

	public ModelMoonCow(ModelPart root) {
		this.root = root;
		this.head = root.getChild("head");
		this.rightHindLeg = root.getChild("right_hind_leg");
		this.leftHindLeg = root.getChild("left_hind_leg");
		this.rightFrontLeg = root.getChild("right_front_leg");
		// Each name must match a child added in adult(); getChild throws when none matches.
		this.leftFrontLeg = root.getChild("left_front_leg");
	}

	/** The grown cow's layer. */
	public static LayerDefinition adult() {
		MeshDefinition mesh = new MeshDefinition();
		PartDefinition root = mesh.getRoot();
		// The head pivots at (0, 4, -8); the two horn boxes share texture offset (22, 0) and sit
		// at x -5 and x 4, one on each side.
		root.addOrReplaceChild("head", CubeListBuilder.create()
				.texOffs(0, 0).addBox(-4.0F, -4.0F, -6.0F, 8.0F, 8.0F, 6.0F)
				.texOffs(22, 0).addBox(-5.0F, -5.0F, -4.0F, 1.0F, 3.0F, 1.0F)
				.texOffs(22, 0).addBox(4.0F, -5.0F, -4.0F, 1.0F, 3.0F, 1.0F), PartPose.offset(0.0F, 4.0F, -8.0F));
		// The quarter turn about X lays the 18-tall body box flat, and the udder box turns with
		// it.
		root.addOrReplaceChild("body", CubeListBuilder.create()
				.texOffs(18, 4).addBox(-6.0F, -10.0F, -7.0F, 12.0F, 18.0F, 10.0F)
				.texOffs(52, 0).addBox(-2.0F, 2.0F, -8.0F, 4.0F, 6.0F, 1.0F),
				PartPose.offsetAndRotation(0.0F, 5.0F, 2.0F, Mth.HALF_PI, 0.0F, 0.0F));
		// One builder serves all four legs: boxes 4 by 12 by 4, hanging down from pivots at y 12.
		CubeListBuilder leg = CubeListBuilder.create().texOffs(0, 16).addBox(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F);
		root.addOrReplaceChild("right_hind_leg", leg, PartPose.offset(-4.0F, 12.0F, 7.0F));
		root.addOrReplaceChild("left_hind_leg", leg, PartPose.offset(4.0F, 12.0F, 7.0F));
		root.addOrReplaceChild("right_front_leg", leg, PartPose.offset(-4.0F, 12.0F, -6.0F));
		root.addOrReplaceChild("left_front_leg", leg, PartPose.offset(4.0F, 12.0F, -6.0F));
		// Must match the skin's 64 by 32 size, or the UVs land in the wrong place.
		return LayerDefinition.create(mesh, 64, 32);
	}

	public ModelPart root() {
		return root;
	}

	public ModelPart head() {
		return head;
	}

	/**
	 * Poses the head by the state's look angles and swings the legs by its walk, diagonal pairs in
	 * step, as the vanilla quadruped does.
	 */
	public void setupAnim(LivingEntityRenderState state) {
		// The state holds look angles in degrees; parts take radians.
		head.xRot = state.xRot * Mth.DEG_TO_RAD;
		head.yRot = state.yRot * Mth.DEG_TO_RAD;
		float swing = state.walkAnimationPos * 0.6662F;
		// At walk speed 1 a leg swings up to 1.4 radians, about 80 degrees, either way; standing
		// still gives 0 and straight legs.
		float amount = 1.4F * state.walkAnimationSpeed;
		rightHindLeg.xRot = Mth.cos(swing) * amount;
		leftHindLeg.xRot = Mth.cos(swing + Mth.PI) * amount;
		rightFrontLeg.xRot = Mth.cos(swing + Mth.PI) * amount;
		leftFrontLeg.xRot = Mth.cos(swing) * amount;
	}
}
