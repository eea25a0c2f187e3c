package com.ralvetix.client.sky;

import com.hbm.backport.client.core.SkyRenderState;
import com.ralvetix.dim.CelestialBody;
import com.ralvetix.dim.WorldProviderCelestial;
import com.ralvetix.dim.orbit.OrbitalStation;
import com.ralvetix.dim.orbit.WorldProviderOrbit;
import com.ralvetix.dim.trait.CBT_Atmosphere;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.multiplayer.ClientLevel;

import org.jspecify.annotations.Nullable;

/**
 * The sky of an orbital station: black, full of stars, with the body the station circles filling
 * the sky below. A day is one orbit, and for part of it the body hides the sun. While the station
 * travels between bodies there is no body below and no day.
 */
public class SkyProviderOrbit extends SkyProviderCelestial {

	/** Low orbit height as a share of the body's radius above its centre (matches WorldProviderOrbit). */
	static final double ORBIT_RADIUS = 1.1;

	private WorldProviderCelestial.Sky sky = new WorldProviderCelestial.Sky(0F, 0, 0F, 0F);
	private @Nullable CelestialBody below;

	@Override
	protected @Nullable CelestialBody observer(ClientLevel level) {
		OrbitalStation station = OrbitalStation.clientStation;
		// During a transfer there is no observer, so super.extract lists no bodies and uses the
		// fixed sun size.
		this.below = station.state == OrbitalStation.StationState.TRANSFER ? null : station.orbiting;
		return this.below;
	}

	@Override
	protected float celestialAngle(ClientLevel level, float partialTicks, @Nullable WorldProviderCelestial provider) {
		// super.extract calls this before setting the eclipse, which the override then reads from
		// this cached sky.
		this.sky = WorldProviderOrbit.getSky(level, partialTicks, OrbitalStation.clientStation);
		return this.sky.celestialAngle();
	}

	/** There is no air at the station; the sunset glow stays off and the stars stay bright. */
	@Override
	protected float pressure(ClientLevel level) {
		return 0F;
	}

	@Override
	public void extract(ClientLevel level, float partialTicks, net.minecraft.client.Camera camera, SkyRenderState state) {
		super.extract(level, partialTicks, camera, state);
		// Replaces the eclipse from the provider with the orbit's own eclipse.
		this.eclipse = this.sky.eclipse();
	}

	/** Half size on the sky sphere of the body below, seen from low orbit. */
	static float bodyBelowSize() {
		// With 1.1: asin(1/1.1) ≈ 1.141 rad, tan ≈ 2.18, giving a half size of about 218, wider
		// than the sphere's radius of 100.
		return (float) (SKY_RADIUS * Math.tan(Math.asin(1 / ORBIT_RADIUS)));
	}

	@Override
	public void render(VanillaSky vanilla, SkyRenderState state, SkyDraws draws) {
		super.render(vanilla, state, draws);
		CelestialBody body = this.below;
		if (body == null) return;
		// The body lies straight below; its surface scrolls by as the station goes round.
		PoseStack pose = new PoseStack();
		// Turning 180 degrees moves the top-of-sphere quad to y = -100, below the camera.
		pose.mulPose(Axis.XP.rotationDegrees(180F));
		float half = bodyBelowSize();
		float scroll = this.celestialAngle;
		// Its night side faces the station in the shadow.
		float light = (float) (1 - 0.8 * this.eclipse);
		VertexConsumer vc = draws.draw(SkyPipelines.TEXTURED_OPAQUE, pose, light, light, light, 1, body.texture);
		// Half the texture width is shown, and it is shifted by the celestial angle.
		quad(vc, half, scroll, 0, scroll + 0.5F, 1);
		if (body.getTrait(CBT_Atmosphere.class) != null) {
			PlanetInfo info = new PlanetInfo();
			info.offset = scroll;
			info.atmosphereAlpha = light;
			quad(draws.draw(SkyPipelines.ATMOSPHERE, pose, 1, 1, 1, 1, body.texture, null, info, 0F), half, scroll, 0, scroll + 0.5F, 1);
		}
		// The body is drawn after super.render has flushed and drawn the dark disc, so it needs
		// its own flush.
		draws.flush();
	}
}
