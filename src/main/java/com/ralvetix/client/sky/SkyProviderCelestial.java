package com.ralvetix.client.sky;

import com.hbm.backport.ARGB;
import com.hbm.backport.client.core.SkyRenderState;
import com.ralvetix.dim.CelestialBody;
import com.ralvetix.dim.CelestialEnvironment;
import com.ralvetix.dim.WorldProviderCelestial;
import com.ralvetix.dim.trait.CBT_Atmosphere;
import com.ralvetix.items.WarItemsSpace;
import com.ralvetix.saveddata.satellites.ClientSatellites;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * The sky seen from a body's surface: the sky disc in the body's sky colour, the sunset glow
 * (scaled by the air pressure), the stars, the sun sized by its real angular size, every other body
 * of the system at its true bearing along the ecliptic with its phase, the satellites overhead,
 * meteors and the dark disc below the horizon. Everything is worked out in {@link #extract} and
 * only drawn in {@link #render}.
 */
public class SkyProviderCelestial {

	static final ResourceLocation SUN = ResourceLocation.fromNamespaceAndPath("ralvetix", "textures/misc/space/sun.png");
	static final ResourceLocation FLARE = Meteors.FLARE;
	/** Radius of the sky sphere things are drawn on. */
	static final float SKY_RADIUS = 100F;
	/** Apparent sizes are blown up by this much, so Kerbol seen from Kerbin is about the size of the vanilla sun. */
	static final float SIZE_BOOST = 15F;
	/** Bodies are never drawn smaller than this half size. */
	static final float MIN_SIZE = 0.4F;
	static final int STAR_COUNT = 1500;
	/**
	 * Built once when the class loads and shared by every sky.
	 */
	private static final float[][] STARS = stars();

	/** A body seen in the sky: where along the ecliptic (degrees from the sun), how big and how lit. */
	public record Visible(CelestialBody body, float angle, float size, float phase) {}

	protected @Nullable ClientLevel level;
	protected float partialTicks;
	protected Vec3 cameraPos = Vec3.ZERO;
	protected @Nullable CelestialBody observer;
	/** Fraction of the day, 0 at noon. */
	protected float celestialAngle;
	protected int skyColor;
	protected float starBrightness;
	protected float pressure;
	protected float sunSize;
	/** How much of the sun is covered, 0 to 1. */
	protected double eclipse;
	protected final List<Visible> visible = new ArrayList<>();

	/** Works out the frame's sky from the level; the state's sun angle is set for the sunset pieces. */
	public void extract(ClientLevel level, float partialTicks, Camera camera, SkyRenderState state) {
		this.level = level;
		this.partialTicks = partialTicks;
		this.cameraPos = camera.getPosition();
		WorldProviderCelestial provider = WorldProviderCelestial.of(level);
		this.observer = observer(level);
		this.celestialAngle = celestialAngle(level, partialTicks, provider);
		// Stored in radians for the sunset code, which reads it back from the state.
		state.sunAngle = celestialAngle * Mth.TWO_PI;
		Vec3 sky = level.getSkyColor(cameraPos, partialTicks);
		this.skyColor = ARGB.colorFromFloat(1, (float) sky.x, (float) sky.y, (float) sky.z);
		this.starBrightness = CelestialEnvironment.starBrightness(level, vanillaStarBrightness(celestialAngle));
		this.eclipse = provider != null ? provider.getEclipseAmount(level) : 0;
		this.pressure = pressure(level);
		this.visible.clear();
		CelestialBody self = this.observer;
		// With no observer, no body is listed and the sun keeps a fixed half size of 30; the
		// colour, stars and eclipse above are still set.
		if (self == null) {
			this.sunSize = 30F;
			return;
		}
		// Partial ticks keep bodies moving smoothly between ticks.
		double ticks = level.getDayTime() + partialTicks;
		Vec3 here = self.getAbsolutePosition(ticks);
		CelestialBody star = self.getStar();
		Vec3 toSun = star.getAbsolutePosition(ticks).subtract(here);
		this.sunSize = apparentSize(star, toSun.length());
		// Positions lie in the x-y reference plane, z above it.
		double sunBearing = Math.atan2(toSun.y, toSun.x);
		for (CelestialBody body : CelestialBody.getAllBodies()) {
			if (body == self || body == star) continue;
			Vec3 pos = body.getAbsolutePosition(ticks);
			Vec3 to = pos.subtract(here);
			double distance = to.length();
			// A body at the observer's own position has no bearing and no phase, so it is skipped.
			if (distance <= 0) continue;
			// Bearing along the ecliptic measured from the sun, so the sky turns the body with it.
			float angle = (float) Mth.wrapDegrees(Math.toDegrees(Math.atan2(to.y, to.x) - sunBearing));
			visible.add(new Visible(body, angle, apparentSize(body, distance), phase(star.getAbsolutePosition(ticks), pos, here)));
		}
		// Far bodies first, so nearer (bigger) ones paint over them.
		visible.sort((a, b) -> Float.compare(a.size(), b.size()));
	}

	/** The body the sky is seen from; the orbit sky overrides this with the body below the station. */
	protected @Nullable CelestialBody observer(ClientLevel level) {
		return CelestialBody.getBody(level);
	}

	protected float celestialAngle(ClientLevel level, float partialTicks, @Nullable WorldProviderCelestial provider) {
		return provider != null ? provider.getCelestialAngle(level, partialTicks) : 0F;
	}

	/** The surface pressure of the observer's atmosphere in atmospheres; 0 without air. */
	protected float pressure(ClientLevel level) {
		CBT_Atmosphere atmosphere = CelestialBody.getTrait(level, CBT_Atmosphere.class);
		return atmosphere == null ? 0F : (float) atmosphere.getPressure();
	}

	/** Half size on the sky sphere of a body of the given radius at the given distance (both km). */
	static float apparentSize(CelestialBody body, double distanceKm) {
		// From inside the body's radius, asin would get a ratio above 1, so the size is capped at
		// 90.
		if (distanceKm <= body.radiusKm) return 90F;
		// For a radius of 1000 km at 100000 km: tan(asin(0.01)) ≈ 0.01, times 100 is 1.0, times 15
		// is 15.
		return Math.max(MIN_SIZE, (float) (SKY_RADIUS * Math.tan(Math.asin(body.radiusKm / distanceKm))) * SIZE_BOOST);
	}

	/** 0 when the body shows its lit face to the observer (full), 1 when it shows its dark face (new). */
	static float phase(Vec3 sun, Vec3 body, Vec3 observer) {
		Vec3 toSun = sun.subtract(body).normalize();
		Vec3 toObserver = observer.subtract(body).normalize();
		// The clamp keeps rounding from pushing the dot product past ±1, where acos returns NaN.
		// When the sun and observer lie at right angles, the phase is 0.5.
		return (float) (Math.acos(Mth.clamp(toSun.dot(toObserver), -1, 1)) / Math.PI);
	}

	/** The vanilla star brightness for a celestial angle. */
	static float vanillaStarBrightness(float angle) {
		// At angle 0 (noon), cos is 1 and the result clamps to 0. At 0.5, cos is -1, f clamps to 1
		// and the result is 0.5.
		float f = Mth.clamp(1.0F - (Mth.cos(angle * Mth.TWO_PI) * 2.0F + 0.25F), 0.0F, 1.0F);
		return f * f * 0.5F;
	}

	/**
	 * The sunrise or sunset glow as red, green, blue and alpha, tinted by the body's sunrise
	 * colour; its alpha follows the air pressure, so thin air gives a faint glow and no air none.
	 * Null away from dawn and dusk.
	 */
	protected float @Nullable [] calcSunriseSunsetColors(SkyRenderState state, float pressure) {
		if (pressure <= 0) return null;
		float c = Mth.cos(state.sunAngle);
		// Glow only while the sun is near the horizon, with its angle's cosine within ±0.4.
		if (c < -0.4F || c > 0.4F) return null;
		// Maps c from -0.4..0.4 onto t from 0..1.
		float t = c / 0.4F * 0.5F + 0.5F;
		// a is 1 at t = 0.5 and 0.01 at either end (0.0001 after squaring).
		float a = 1.0F - (1.0F - Mth.sin(t * Mth.PI)) * 0.99F;
		a *= a;
		int vanilla = ARGB.colorFromFloat(1, t * 0.3F + 0.7F, t * t * 0.7F + 0.2F, 0.2F);
		int tint = level == null ? vanilla : CelestialEnvironment.sunriseColor(level, cameraPos, vanilla);
		// Alpha grows with pressure only up to 1 atmosphere.
		return new float[] {ARGB.redFloat(tint), ARGB.greenFloat(tint), ARGB.blueFloat(tint), a * Math.min(pressure, 1F)};
	}

	public void render(VanillaSky vanilla, SkyRenderState state, SkyDraws draws) {
		// The sky disc and sunset are drawn in their own frames, before the rotated sky.
		vanilla.renderSkyDisc(skyColor);
		renderSunset(vanilla, state, draws, pressure, observer == null ? null : observer.texture);

		PoseStack pose = new PoseStack();
		// Stars, sun, bodies and satellites all share this pose, so they turn together with the
		// time of day.
		pose.mulPose(Axis.YP.rotationDegrees(-90.0F));
		pose.mulPose(Axis.XP.rotationDegrees(celestialAngle * 360.0F));
		renderStars(draws, pose);
		renderSun(draws, pose);
		for (Visible v : visible) renderBody(draws, pose, v);
		renderSatellites(draws, pose);

		// Meteors use their own pose, so they do not turn with the sky.
		Meteors.render(draws, partialTicks);
		renderSpecialEffects(draws);
		// Queued draws are flushed before the dark disc, so the disc is drawn after them.
		draws.flush();
		vanilla.renderDarkDisc();
	}

	protected void renderSunset(VanillaSky vanilla, SkyRenderState state, SkyDraws draws,
	                            float pressure, @Nullable ResourceLocation surfaceTexture) {
		float[] colors = calcSunriseSunsetColors(state, pressure);
		if (colors == null) return;
		vanilla.renderSunriseAndSunset(new PoseStack(), state.sunAngle, ARGB.colorFromFloat(colors[3], colors[0], colors[1], colors[2]));
	}

	/** Stars fade in as the sky darkens; thick air dims them further. */
	protected void renderStars(SkyDraws draws, PoseStack pose) {
		// Pressure dims the stars by up to 75%, reached at 3 atmospheres; at 1 atmosphere they
		// keep 75%.
		float brightness = starBrightness * (1 - Mth.clamp(pressure * 0.25F, 0, 0.75F));
		if (brightness <= 0.01F) return;
		VertexConsumer vc = draws.draw(SkyPipelines.POINTS_TEXTURED_ADDITIVE, pose, brightness, brightness, brightness, brightness, FLARE);
		for (float[] s : STARS) vc.addVertex(s[0], s[1], s[2]).setUv(s[3], 0);
	}

	/** The sun and its glare, dimmed by an eclipse. */
	protected void renderSun(SkyDraws draws, PoseStack pose) {
		// A total eclipse (1) gives the sun an alpha of 0.
		float light = (float) (1 - eclipse);
		quad(draws.draw(SkyPipelines.TEXTURED_ADDITIVE, pose, 1, 1, 1, light, SUN), sunSize, 0, 0, 1, 1);
		// The glare spreads wider through thicker air.
		float glare = sunSize * (2 + Mth.clamp(pressure, 0, 4));
		quad(draws.draw(SkyPipelines.TEXTURED_ADDITIVE, pose, 1, 0.9F, 0.8F, light * 0.4F, FLARE), glare, 0, 0, 1, 1);
	}

	protected void renderBody(SkyDraws draws, PoseStack pose, Visible v) {
		pose.pushPose();
		// The sun sits at angle 0 of this pose, so a body's bearing from the sun becomes a turn
		// away from it.
		pose.mulPose(Axis.XP.rotationDegrees(v.angle()));
		// The body dims in daylight under thick air, as the moon does.
		float alpha = Mth.clamp(1 - (1 - starBrightness * 2) * Math.min(pressure, 1) * 0.8F, 0.2F, 1);
		quad(draws.draw(SkyPipelines.TEXTURED_TRANSLUCENT, pose, 1, 1, 1, alpha, v.body().texture), v.size(), 0, 0, 1, 1);
		PlanetInfo info = new PlanetInfo();
		info.phase = v.phase();
		// The same quad is drawn again through the crescent pipeline, which is given the phase.
		quad(draws.draw(SkyPipelines.CRESCENT, pose, 1, 1, 1, alpha, v.body().texture, null, info, 0F), v.size(), 0, 0, 1, 1);
		pose.popPose();
	}

	/**
	 * Satellites of the observer cross the sky on their orbits: their angle comes from the orbit's
	 * clock, their tilt from the inclination and their light from the blink. War satellites show
	 * the railgun.
	 */
	protected void renderSatellites(SkyDraws draws, PoseStack pose) {
		if (level == null) return;
		double time = level.getGameTime() + partialTicks;
		for (Map.Entry<Integer, ClientSatellites.Entry> e : ClientSatellites.current(level).entrySet()) {
			var orbit = e.getValue().orbit();
			// War satellites are drawn only by RailgunSky, keyed by their map key, and get no
			// flare.
			if (e.getValue().type() == WarItemsSpace.WAR) {
				RailgunSky.render(draws, pose, e.getKey());
				continue;
			}
			pose.pushPose();
			pose.mulPose(Axis.ZP.rotationDegrees(orbit.inclination()));
			pose.mulPose(Axis.XP.rotationDegrees(orbit.orbitAngle(time, 360F)));
			float alpha = orbit.blinkAlpha(time);
			// Higher orbits sit further out and look smaller.
			float size = 0.3F * 100F / orbit.altitude();
			quad(draws.draw(SkyPipelines.TEXTURED_ADDITIVE, pose, orbit.red(), orbit.green(), orbit.blue(), alpha, FLARE), size, 0, 0, 1, 1);
			pose.popPose();
		}
	}

	/** Extra effects of a body's sky, drawn after everything else; none by default. */
	protected void renderSpecialEffects(SkyDraws draws) {}

	/** A square of half size {@code half} facing down onto the camera from the top of the sky sphere. */
	static void quad(VertexConsumer vc, float half, float u0, float v0, float u1, float v1) {
		// Every quad sits at the top of the sphere (y = 100); the pose turns it into place.
		vc.addVertex(-half, SKY_RADIUS, -half).setUv(u0, v0);
		vc.addVertex(half, SKY_RADIUS, -half).setUv(u1, v0);
		vc.addVertex(half, SKY_RADIUS, half).setUv(u1, v1);
		vc.addVertex(-half, SKY_RADIUS, half).setUv(u0, v1);
	}

	/** Star points on the sky sphere with a size in the fourth slot; fixed seed, so the sky is the same every night. */
	private static float[][] stars() {
		RandomSource random = RandomSource.create(10842L);
		float[][] stars = new float[STAR_COUNT][];
		for (int i = 0; i < STAR_COUNT; ) {
			float x = random.nextFloat() * 2 - 1, y = random.nextFloat() * 2 - 1, z = random.nextFloat() * 2 - 1;
			// The size is rolled before the rejection test, so rejected tries still use up rolls;
			// changing this order changes the whole star field.
			float size = 0.15F + random.nextFloat() * 0.1F;
			float d = x * x + y * y + z * z;
			// Rejection keeps only points inside the unit ball, away from its centre; i advances
			// only on success.
			if (d <= 0.01F || d >= 1) continue;
			// Projects the point onto the radius-100 sphere.
			float scale = SKY_RADIUS / Mth.sqrt(d);
			stars[i++] = new float[] {x * scale, y * scale, z * scale, size};
		}
		return stars;
	}
}
