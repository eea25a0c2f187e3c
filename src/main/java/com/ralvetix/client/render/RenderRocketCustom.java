package com.ralvetix.client.render;

import com.hbm.backport.client.core.CameraRenderState;
import com.hbm.backport.client.core.EntityRenderState;
import com.hbm.backport.client.core.EntityRenderer;
import com.hbm.backport.client.core.SubmitNodeCollector;
import com.ralvetix.dim.CelestialBody;
import com.ralvetix.entity.missile.EntityRideableRocket;
import com.ralvetix.handler.RocketStruct;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

/**
 * The rideable rocket: its stages drawn through a {@link RocketPronter} from a copy of the
 * entity's rocket, with the landing legs folded up while it flies or hangs at a port, a burnt-out
 * stage falling away under the shroud that opens over the next engine, and the drop pod's
 * airbrakes, legs and door moving as it comes down.
 */
public class RenderRocketCustom extends EntityRenderer<EntityRideableRocket, RenderRocketCustom.State> {

	public static final class State extends EntityRenderState {
		/**
		 * Starts as an empty struct, so the state never holds null before its first extraction.
		 */
		RocketStruct rocket = new RocketStruct();
		boolean legsUp;
		int shift;
		int shroud;
		RocketPronter.PodPose pod;
		float yaw;
		float partialTick;
	}

	private final RocketPronter pronter = new RocketPronter();

	public RenderRocketCustom(EntityRendererProvider.Context context) {
		super(context);
	}

	@Override
	protected boolean affectedByCulling(EntityRideableRocket entity) {
		// Rockets are tall; their origin leaves the view long before the rest of them does.
		return false;
	}

	@Override
	public State createRenderState() {
		return new State();
	}

	/** Legs are out only while the rocket stands on the ground or comes down to land. */
	static boolean legsUp(EntityRideableRocket.RocketState state) {
		// Only LAUNCHING and DOCKED fold the legs; every other state leaves them out.
		return state == EntityRideableRocket.RocketState.LAUNCHING || state == EntityRideableRocket.RocketState.DOCKED;
	}

	/**
	 * The drop pod's pose: its airbrakes open and its legs slide out as it comes down, and once it
	 * stands the airbrakes fold and the door swings open.
	 */
	static RocketPronter.PodPose pod(EntityRideableRocket entity) {
		int time = entity.getStateTime();
		boolean landing = entity.getState() == EntityRideableRocket.RocketState.LANDING;
		boolean landed = entity.getState() == EntityRideableRocket.RocketState.LANDED;
		// While landing, the third value climbs 3 a tick to 60 (after 20 ticks) and the last
		// climbs 1/40 a tick to 1. Once landed, the second climbs to 90 over 30 ticks, the third
		// returns to 0 and the last stays at 1. Any other state gives zeros apart from the orbit
		// flag.
		return new RocketPronter.PodPose(CelestialBody.inOrbit(entity.level()), landed ? Math.min(time * 3F, 90F) : 0F,
				landing ? Math.min(time * 3F, 60F) : 0F, landed ? 1F : landing ? Math.min(time / 40F, 1F) : 0F);
	}

	@Override
	public void extractRenderState(EntityRideableRocket entity, State state, float partialTick) {
		super.extractRenderState(entity, state, partialTick);
		state.rocket = entity.getRocket().copy();
		state.legsUp = legsUp(entity.getState());
		state.shift = entity.getDecouple();
		state.shroud = entity.getShroud();
		state.pod = pod(entity);
		state.yaw = entity.getYRot();
		// Kept for the pronter, which takes the partial tick as an argument.
		state.partialTick = partialTick;
	}

	@Override
	public void submit(State state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
		pose.pushPose();
		// Negated because Minecraft yaw turns the other way from a positive rotation about +Y.
		pose.mulPose(Axis.YP.rotationDegrees(-state.yaw));
		pronter.pront(state.rocket, state.pod, pose, collector, state.lightCoords, state.legsUp, state.shift, state.shroud, state.partialTick);
		pose.popPose();
		// Called after the pop, so the parent's drawing does not inherit the rocket's turn.
		super.submit(state, pose, collector, camera);
	}
}
