/*
 * Builds one rig for each of seven OBJ-modelled space mobs when the class loads. Each rig holds a
 * lazily loaded mesh, its skins, a skin selector, the base pose and the per-group part poses. The
 * entity renderer path wraps each rig in a RenderObjMob, and the Flywheel path prepares one visual
 * per skin of the same rig. Part poses are small matrix lambdas driven by the entity's walk
 * animation, head and body rotation, interpolated by the partial tick. The helpers further down
 * compose these lambdas. Static field order matters because the rig fields read the phase and yaw
 * arrays while the class is initialised.
 */
package com.ralvetix.client.render.mob;

import com.google.common.base.Suppliers;
import com.hbm.client.ClientRegistry;
import com.hbm.client.VanishedEntities;
import com.hbm.client.model.Meshes;
import com.hbm.client.render.RenderBulletMK4;
import com.hbm.client.render.RenderCreeperUniversal;
import com.hbm.client.render.flywheel.FlywheelResources;
import com.hbm.client.render.flywheel.MobObjVisual;
import com.hbm.client.render.flywheel.MobVisuals;
import com.hbm.client.render.flywheel.ObjEntityVisual;
import com.hbm.items.weapon.sedna.factory.LegoClient;
import com.hbm.render.loader.HFRWavefrontObject;
import com.ralvetix.entity.MobEntitiesSpace;
import com.ralvetix.entity.mob.EntityDepthSquid;
import com.ralvetix.entity.mob.EntityScrapFish;
import com.ralvetix.entity.mob.EntityScutterfish;
import com.ralvetix.entity.mob.EntityScuttlecrab;
import com.ralvetix.entity.mob.EntitySifterEel;
import com.ralvetix.entity.mob.EntityTankbot;
import com.ralvetix.entity.mob.EntityWarBehemoth;
import com.ralvetix.entity.mob.MobWeaponsSpace;

import dev.engine_room.flywheel.lib.visualization.SimpleEntityVisualizer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Matrix4f;

/**
 * Registers the entity renderers and Flywheel visuals of the space mobs; both paths share one rig per mob.
 */
public final class MobRenders {

	/**
	 * Static initialisers run in textual order, so these arrays must stay above the rig fields.
	 * Otherwise sifterEel() and scrapFish() would hand null to yawChain. Each yawChain segments
	 * count must not exceed the length of its arrays: seven here, three for the scrap fish.
	 */
	private static final double[] EEL_PHASE = {0.2, 0.4, 0.6, 0.9, 1.2, 1.5, 1.9};
	private static final double[] EEL_YAW = {10, -2, -2, -6, -4, -6, -5};
	private static final double[] SCRAP_PHASE = {0.6, 0.8, 1.0};
	private static final double[] SCRAP_YAW = {10, 6, 4};

	/**
	 * Each rig is built once and shared by the renderer factory and the visualizer, so both draw
	 * from the same parts and skins.
	 */
	private static final ObjMobRig<EntityScutterfish> SCUTTERFISH = scutterfish();
	private static final ObjMobRig<EntityScrapFish> SCRAP_FISH = scrapFish();
	private static final ObjMobRig<EntitySifterEel> SIFTER_EEL = sifterEel();
	private static final ObjMobRig<EntityScuttlecrab> SCUTTLECRAB = scuttlecrab();
	private static final ObjMobRig<EntityDepthSquid> DEPTH_SQUID = depthSquid();
	private static final ObjMobRig<EntityTankbot> TANKBOT = tankbot();
	private static final ObjMobRig<EntityWarBehemoth> WAR_BEHEMOTH = warBehemoth();

	private MobRenders() {}

	public static void registerEntityRenderers(ClientRegistry.EntityRendererRegistrar reg) {
		reg.accept(MobEntitiesSpace.CREEPER_FLESH.get(), ctx -> new RenderCreeperUniversal(ctx, space("textures/entity/creeper_flesh.png"), 1.0F));
		// MOON_COW gets a classic renderer here, but registerVisualizers adds no Flywheel visual
		// for it.
		reg.accept(MobEntitiesSpace.MOON_COW.get(), RenderMoonCow::new);
		reg.accept(MobEntitiesSpace.SCUTTERFISH.get(), ctx -> new RenderObjMob<>(ctx, SCUTTERFISH));
		reg.accept(MobEntitiesSpace.SCRAP_FISH.get(), ctx -> new RenderObjMob<>(ctx, SCRAP_FISH));
		reg.accept(MobEntitiesSpace.SIFTER_EEL.get(), ctx -> new RenderObjMob<>(ctx, SIFTER_EEL));
		reg.accept(MobEntitiesSpace.SCUTTLECRAB.get(), ctx -> new RenderObjMob<>(ctx, SCUTTLECRAB));
		reg.accept(MobEntitiesSpace.DEPTH_SQUID.get(), ctx -> new RenderObjMob<>(ctx, DEPTH_SQUID));
		reg.accept(MobEntitiesSpace.TANKBOT.get(), ctx -> new RenderObjMob<>(ctx, TANKBOT));
		reg.accept(MobEntitiesSpace.WAR_BEHEMOTH.get(), ctx -> new RenderObjMob<>(ctx, WAR_BEHEMOTH));
	}

	public static void registerBulletDrawers() {
		RenderBulletMK4.setRenderer(MobWeaponsSpace.R762_AP_STILL, LegoClient.RENDER_AP_BULLET);
	}

	public static void registerVisualizers() {
		// The creeper uses the shared creeper visual rather than a rig, with the same texture and
		// scale as its renderer above.
		MobVisuals.creeper(MobEntitiesSpace.CREEPER_FLESH.get(), () -> space("textures/entity/creeper_flesh.png"), 1.0F);
		visualize(MobEntitiesSpace.SCUTTERFISH.get(), SCUTTERFISH);
		visualize(MobEntitiesSpace.SCRAP_FISH.get(), SCRAP_FISH);
		visualize(MobEntitiesSpace.SIFTER_EEL.get(), SIFTER_EEL);
		visualize(MobEntitiesSpace.SCUTTLECRAB.get(), SCUTTLECRAB);
		visualize(MobEntitiesSpace.DEPTH_SQUID.get(), DEPTH_SQUID);
		visualize(MobEntitiesSpace.TANKBOT.get(), TANKBOT);
		visualize(MobEntitiesSpace.WAR_BEHEMOTH.get(), WAR_BEHEMOTH);
	}

	private static <T extends LivingEntity> void visualize(EntityType<T> type, ObjMobRig<T> rig) {
		// The same predicate goes both into every spec and into skipVanillaRender, so the visual
		// and the vanilla-skip decision agree on which entities are drawn.
		Predicate<T> drawn = e -> !VanishedEntities.isVanished(e);
		List<MobObjVisual.Prepared<T>> prepared = new ArrayList<>();
		// One prepared visual is built per skin, in skin order, once Flywheel resources
		// initialise. The index in prepared therefore matches the skin index.
		FlywheelResources.onInitialize(() -> {
			for (int i = 0; i < rig.skins().size(); i++) prepared.add(MobObjVisual.prepare(rig.spec(i, drawn)));
		});
		// The factory looks up prepared by the rig's skin selector. Visuals must only be created
		// after initialisation has filled the list, and the selector must return an index below
		// the skin count.
		SimpleEntityVisualizer.builder(type)
				.factory((ctx, e, tickDelta) -> new MobObjVisual<>(ctx, e, tickDelta, prepared.get(rig.skin().applyAsInt(e))))
				.skipVanillaRender(drawn)
				.apply();
	}

	private static ResourceLocation space(String path) {
		return ResourceLocation.fromNamespaceAndPath("ralvetix", path);
	}

	private static Supplier<HFRWavefrontObject> mesh(String name) {
		// Memoised, so the OBJ file is read on the first get rather than when the rig is built,
		// and then only once.
		return Suppliers.memoize(() -> Meshes.load(space("models/mobs/" + name + ".obj")));
	}

	/**
	 * Texture paths come from the lowercased enum class simple name and the constant name. A
	 * constant X of an enum named ScrapFish gives textures/entity/scrapfish_x.png. The list
	 * follows declaration order, so index equals ordinal(), which is what the rigs'
	 * getEnum().ordinal() selectors return.
	 */
	private static <E extends Enum<E>> List<ResourceLocation> skins(Class<E> variants) {
		List<ResourceLocation> locations = new ArrayList<>();
		for (E variant : variants.getEnumConstants()) {
			locations.add(space("textures/entity/" + variants.getSimpleName().toLowerCase(Locale.ROOT)
					+ "_" + variant.name().toLowerCase(Locale.ROOT) + ".png"));
		}
		return List.copyOf(locations);
	}

	private static float rad(double degrees) {
		return (float) Math.toRadians(degrees);
	}

	private static float bodyYaw(LivingEntity entity, float partial) {
		return Mth.rotLerp(partial, entity.yBodyRotO, entity.yBodyRot);
	}

	/** Faces the body yaw and tips the mob onto its side while it dies. */
	private static void corpse(Matrix4f pose, LivingEntity entity, float partial) {
		// The yaw is applied first, so the death roll below turns about the mob's own Z axis.
		pose.rotateY((180.0F - bodyYaw(entity, partial)) * Mth.DEG_TO_RAD);
		if (entity.deathTime > 0) {
			// At deathTime 1 and partial 0 the root is 0, so there is no roll yet. At deathTime 11
			// it is sqrt(0.8), about 0.894, or roughly 80 degrees. The value saturates at 1 (90
			// degrees) once deathTime plus partial reaches 13.5.
			float fade = Math.min(Mth.sqrt((entity.deathTime + partial - 1.0F) / 20.0F * 1.6F), 1.0F);
			pose.rotateZ(fade * 90.0F * Mth.DEG_TO_RAD);
		}
	}

	/** The corpse roll plus a slight lift off the ground. */
	private static <T extends LivingEntity> ObjEntityVisual.Pose<T> upright() {
		return (pose, entity, partial) -> {
			corpse(pose, entity, partial);
			pose.translate(0.0F, 0.0078125F, 0.0F);
		};
	}

	/** Like upright, but turned half a revolution. */
	private static void turned(Matrix4f pose, LivingEntity entity, float partial) {
		corpse(pose, entity, partial);
		pose.rotateY(Mth.PI);
		pose.translate(0.0F, 0.0078125F, 0.0F);
	}

	/** Sine of the walk animation position, scaled by speed and shifted back by phase half-turns. */
	private static double cycle(LivingEntity entity, float partial, float speed, double phase) {
		float position = entity.walkAnimation.position(partial) * speed;
		// Reducing the position modulo a full turn keeps the sine argument small before the phase
		// shift. With phase 1 the shift is a full π, so the result is the negated sine. At
		// position 0 with phase 0.5 it gives sin(-π/2) = -1.
		return Math.sin(position % (Math.PI * 2.0) - Math.PI * phase);
	}

	/** A part that sums the yaw swings of its first links of the chain. */
	private static <T extends LivingEntity> MobObjVisual.Part<T> yawChain(String group, double[] phase, double[] yaw, int segments) {
		return MobObjVisual.Part.at(group, (pose, entity, partial) -> {
			// Rotations accumulate, so segment k carries the swings of every earlier link. With
			// SCRAP_YAW and segments 2, Tail turns by cycle(0.6)×10 then cycle(0.8)×6 degrees.
			for (int i = 0; i < segments; i++) pose.rotateY(rad(cycle(entity, partial, 1.0F, phase[i]) * yaw[i]));
		});
	}

	/** Follows the head's pitch and yaw about the given pivot. */
	private static <T extends LivingEntity> MobObjVisual.Part<T> head(String group, float x, float y, float z) {
		return MobObjVisual.Part.at(group, (pose, entity, partial) -> {
			// The head yaw is taken relative to the body yaw, since the base pose has already
			// turned the model by the body yaw.
			float yaw = Mth.rotLerp(partial, entity.yHeadRotO, entity.yHeadRot) - bodyYaw(entity, partial);
			// Rotation happens about (x, y, z): translate there, rotate, then translate back.
			// The head tilts by the pitch in its own frame, and that frame turns by the yaw.
			pose.translate(x, y, z);
			pose.rotateY(yaw * Mth.DEG_TO_RAD);
			pose.rotateX(entity.getViewXRot(partial) * Mth.DEG_TO_RAD);
			pose.translate(-x, -y, -z);
		});
	}

	/** A limb that swings about Z with the walk cycle. */
	private static <T extends LivingEntity> MobObjVisual.Part<T> rollZ(String group, float speed, double phase, double degrees) {
		return MobObjVisual.Part.at(group, (pose, entity, partial) -> pose.rotateZ(rad(cycle(entity, partial, speed, phase) * degrees)));
	}

	/** A limb that swings about X with the walk cycle. */
	private static <T extends LivingEntity> MobObjVisual.Part<T> pitchX(String group, double phase, double degrees) {
		return MobObjVisual.Part.at(group, (pose, entity, partial) -> pose.rotateX(rad(cycle(entity, partial, 1.0F, phase) * degrees)));
	}

	private static ObjMobRig<EntityScutterfish> scutterfish() {
		ObjEntityVisual.Pose<EntityScutterfish> tail = (pose, entity, partial) -> {
			// Both the tail meat and the thin tail apply this pose. The thin tail then adds its
			// own pitch on top, so it bends further than the meat.
			pose.rotateZ(rad(-cycle(entity, partial, 1.0F, 0.2) * -10.0));
			pose.rotateX(rad(-cycle(entity, partial, 1.0F, 0.4) * 5.0));
		};
		List<MobObjVisual.Part<EntityScutterfish>> parts = List.of(
				MobObjVisual.Part.of("body"),
				head("head", 0, 0, 0),
				rollZ("leftfin1", 1.0F, 0L, 20.0),
				rollZ("rightfin1", 1.0F, 0L, -20.0),
				rollZ("leftfin2", 1.0F, 0.2, 20.0),
				rollZ("rightfin2", 1.0F, 0.2, -20.0),
				rollZ("leftfin3", 1.0F, 0.4, 20.0),
				rollZ("rightfin3", 1.0F, 0.4, -20.0),
				MobObjVisual.Part.at("tailmeat", tail),
				MobObjVisual.Part.at("tailthin", (pose, entity, partial) -> {
					tail.apply(pose, entity, partial);
					pose.rotateX(rad(cycle(entity, partial, 1.0F, 0.6) * -5.0));
				}));
		return new ObjMobRig<>(mesh("scutterfish"), List.of(space("textures/entity/scutterfish.png")),
				entity -> 0, Map.of(), upright(), parts, 0.3F);
	}

	private static ObjMobRig<EntityScrapFish> scrapFish() {
		List<MobObjVisual.Part<EntityScrapFish>> parts = List.of(
				MobObjVisual.Part.of("Body"),
				head("Head", 0, 0, -0.3125F),
				pitchX("FinL", 0, 20.0),
				pitchX("FinR", 0, -20.0),
				pitchX("VentralFL", 0.2, 20.0), pitchX("VentralFR", 0.2, -20.0),
				pitchX("VentralBL", 0.4, 20.0), pitchX("VentralBR", 0.4, -20.0),
				yawChain("Dorsal", SCRAP_PHASE, SCRAP_YAW, 1),
				yawChain("Tail", SCRAP_PHASE, SCRAP_YAW, 2),
				yawChain("TailFin", SCRAP_PHASE, SCRAP_YAW, 3));
		// Every rig except the scutterfish, tankbot and war behemoth picks its skin by the
		// entity's enum ordinal, matching the order skins() produces.
		return new ObjMobRig<>(mesh("scrapfish"), skins(EntityScrapFish.ScrapFish.class),
				entity -> entity.getEnum().ordinal(), Map.of(), upright(), parts, 0.5F);
	}

	private static ObjMobRig<EntitySifterEel> sifterEel() {
		List<MobObjVisual.Part<EntitySifterEel>> parts = List.of(
				head("Head", 0, 0, -0.5F),
				head("Jaw", 0, 0, -0.5F),
				pitchX("FinL", 0, 20.0),
				pitchX("FinR", 0, -20.0),
				MobObjVisual.Part.of("Body1"),
				yawChain("Dorsal1", EEL_PHASE, EEL_YAW, 2),
				yawChain("Body2", EEL_PHASE, EEL_YAW, 2),
				yawChain("Dorsal2", EEL_PHASE, EEL_YAW, 3),
				yawChain("Dorsal3", EEL_PHASE, EEL_YAW, 3),
				yawChain("Body3", EEL_PHASE, EEL_YAW, 4),
				yawChain("Ventral1", EEL_PHASE, EEL_YAW, 4),
				yawChain("Ventral2", EEL_PHASE, EEL_YAW, 4),
				yawChain("Ventral3", EEL_PHASE, EEL_YAW, 4),
				yawChain("Dorsal4", EEL_PHASE, EEL_YAW, 5),
				yawChain("Ventral4", EEL_PHASE, EEL_YAW, 5),
				yawChain("Body4", EEL_PHASE, EEL_YAW, 5),
				yawChain("Body5", EEL_PHASE, EEL_YAW, 6),
				yawChain("Body6", EEL_PHASE, EEL_YAW, 6),
				yawChain("Tail", EEL_PHASE, EEL_YAW, 7));
		return new ObjMobRig<>(mesh("siftereel"), skins(EntitySifterEel.SifterEel.class),
				entity -> entity.getEnum().ordinal(), Map.of(), upright(), parts, 0.5F);
	}

	private static ObjMobRig<EntityScuttlecrab> scuttlecrab() {
		List<MobObjVisual.Part<EntityScuttlecrab>> parts = List.of(
				MobObjVisual.Part.of("Body"),
				head("EyeL", -0.125F, 0.5625F, -0.3125F),
				head("EyeR", 0.125F, 0.5625F, -0.3125F),
				MobObjVisual.Part.of("ClawL"),
				MobObjVisual.Part.of("ClawR"),
				rollZ("LegL1", 6.0F, 0L, 8.0),
				rollZ("LegL2", 6.0F, 0.4, 8.0),
				rollZ("LegL3", 6.0F, 0.8, 8.0),
				rollZ("LegL4", 6.0F, 1.2, 8.0),
				rollZ("LegR1", 6.0F, 0.4, -8.0),
				rollZ("LegR2", 6.0F, 0.8, -8.0),
				rollZ("LegR3", 6.0F, 1.2, -8.0),
				rollZ("LegR4", 6.0F, 1.6, -8.0));
		return new ObjMobRig<>(mesh("scuttlecrab"), skins(EntityScuttlecrab.Scuttlecrab.class),
				entity -> entity.getEnum().ordinal(), Map.of(), upright(), parts, 0.5F);
	}

	private static ObjMobRig<EntityDepthSquid> depthSquid() {
		List<MobObjVisual.Part<EntityDepthSquid>> parts = new ArrayList<>();
		parts.add(MobObjVisual.Part.of("Body"));
		parts.add(MobObjVisual.Part.at("FinL", (pose, entity, partial) -> {
			pose.rotateX(rad(cycle(entity, partial, 1.0F, 0.4) * 20.0));
			pose.rotateY(rad(cycle(entity, partial, 1.0F, 0.0) * 10.0));
		}));
		parts.add(MobObjVisual.Part.at("FinR", (pose, entity, partial) -> {
			pose.rotateX(rad(cycle(entity, partial, 1.0F, 0.4) * 20.0));
			pose.rotateY(rad(cycle(entity, partial, 1.0F, 0.0) * -10.0));
		}));
		// One tentacle mesh drawn eight times, 45 degrees apart
		for (int i = 0; i < 8; i++) {
			// The captured angle is fixed per loop pass, giving copies at 0, -45, through -315
			// degrees.
			final float angle = (i * (-45.0F)) * Mth.DEG_TO_RAD;
			parts.add(MobObjVisual.Part.at("T0", (pose, entity, partial) -> {
				// The tentacle turns about a pivot 0.9 below the origin: it is moved there,
				// rotated, then moved back.
				pose.translate(0.0F, -0.9F, 0.0F);
				pose.rotateY(angle);
				pose.rotateX(Mth.lerp(partial, entity.oldTentacleAngle, entity.tentacleAngle));
				pose.translate(0.0F, 0.9F, 0.0F);
			}));
		}
		ObjEntityVisual.Pose<EntityDepthSquid> body = (pose, entity, partial) -> {
			corpse(pose, entity, partial);
			// Negating both X and Y equals a half turn about Z without mirroring. The following
			// translation and pitch therefore work in that flipped frame.
			pose.scale(-1.0F, -1.0F, 1.0F);
			pose.translate(0.0F, -0.5078125F, 0.0F);
			pose.rotateX(Mth.lerp(partial, entity.xBodyRotO, entity.xBodyRot) * Mth.DEG_TO_RAD);
		};
		return new ObjMobRig<>(mesh("depthsquid"), skins(EntityDepthSquid.DepthSquid.class),
				entity -> entity.getEnum().ordinal(), Map.of(), body, List.copyOf(parts), 0.5F);
	}

	private static ObjMobRig<EntityTankbot> tankbot() {
		ObjEntityVisual.Pose<EntityTankbot> base = (pose, entity, partial) -> {
			turned(pose, entity, partial);
			pose.scale(2.0F);
		};
		ObjEntityVisual.Pose<EntityTankbot> front2 = (pose, entity, partial) -> {
			// Each leg pose is a pair of walk-driven rotations. tankLegs wraps them in the leg
			// pivot, so they turn about the hip rather than the model origin.
			pose.rotateY(rad(10.0 - cycle(entity, partial, 1.0F, 0.75) * 10.0));
			pose.rotateZ(rad(-cycle(entity, partial, 1.0F, 1.0) * 2.0));
		};
		ObjEntityVisual.Pose<EntityTankbot> front1 = (pose, entity, partial) -> {
			double cy = cycle(entity, partial, 1.0F, 1.0);
			double cy2 = cycle(entity, partial, 1.0F, 0.75);
			pose.rotateY(rad(cy2 - cy * 10.0));
			pose.rotateZ(rad(cy - cy2 * -2.0));
		};
		ObjEntityVisual.Pose<EntityTankbot> back2 = (pose, entity, partial) -> {
			double cy = cycle(entity, partial, 1.0F, 1.0);
			pose.rotateY(rad(cy - cycle(entity, partial, 1.0F, 0.75) * 5.0));
			pose.rotateX(rad(cy * 2.0));
		};
		ObjEntityVisual.Pose<EntityTankbot> turret = (pose, entity, partial) -> {
			// The turret, head and both barrel groups share this one pose, so they always turn
			// together.
			pose.rotateY(Mth.DEG_TO_RAD * (Mth.rotLerp(partial, entity.yHeadRotO, entity.yHeadRot)
					- entity.headTargetYaw(partial) - 90.0F));
		};
		List<MobObjVisual.Part<EntityTankbot>> parts = new ArrayList<>();
		parts.add(MobObjVisual.Part.of("body"));
		tankLegs(parts, "front2", 0.0625F, front2);
		tankLegs(parts, "front1", 0.4375F, front1);
		// back1 reuses the front1 angles with the back pivot depth, so it moves in step with
		// front1.
		tankLegs(parts, "back1", 0.9375F, front1);
		tankLegs(parts, "back2", 0.9375F, back2);
		parts.add(MobObjVisual.Part.at("head", turret));
		parts.add(MobObjVisual.Part.at("barrelbottom", turret));
		parts.add(MobObjVisual.Part.at("barreltop", turret));
		return new ObjMobRig<>(mesh("tankbot"), List.of(space("textures/entity/robtex.png")),
				entity -> 0, Map.of(), base, List.copyOf(parts), 0.0F);
	}

	private static void tankLegs(List<MobObjVisual.Part<EntityTankbot>> parts, String leg, float z, ObjEntityVisual.Pose<EntityTankbot> angles) {
		// Foot, leg and knee all get the same pivot and angles, so each leg moves as one rigid
		// piece.
		for (String part : List.of("foot", "leg", "knee")) {
			parts.add(MobObjVisual.Part.at(leg + part, (pose, entity, partial) -> {
				pose.translate(0.25F, 0.625F, z);
				angles.apply(pose, entity, partial);
				pose.translate(-0.25F, -0.625F, -z);
			}));
		}
	}

	private static ObjMobRig<EntityWarBehemoth> warBehemoth() {
		ObjEntityVisual.Pose<EntityWarBehemoth> base = (pose, entity, partial) -> {
			turned(pose, entity, partial);
			pose.scale(1.2F);
			pose.translate(0.0F, -0.5F, 0.0F);
			pose.rotateY(-Mth.PI);
		};
		ObjEntityVisual.Pose<EntityWarBehemoth> body = (pose, entity, partial) -> {
			pose.translate(0.0F, 8.6F, 0.5F);
			pose.rotateX(-entity.aimPitch(partial) * Mth.DEG_TO_RAD);
			pose.translate(0.0F, -8.7F, -0.5F);
		};
		List<MobObjVisual.Part<EntityWarBehemoth>> parts = new ArrayList<>();
		// These six groups share one pose, so hatches, gun, helmet and eye pitch together with the
		// body by the aim pitch.
		for (String group : List.of("body", "hatch1", "hatch2", "gun", "helmet", "eye")) {
			parts.add(MobObjVisual.Part.at(group, body));
		}
		for (boolean right : new boolean[]{true, false}) {
			String side = right ? "_right" : "_left";
			for (int joint = 0; joint < 3; joint++) {
				// The loop counter is copied into a final local because the lambda can only
				// capture effectively final values.
				final int segment = joint;
				parts.add(MobObjVisual.Part.at((joint == 0 ? "hip" : joint == 1 ? "knee" : "leg") + side,
						(pose, entity, partial) -> behemothLeg(pose, entity, partial, right, segment)));
			}
		}
		ResourceLocation hip = space("textures/entity/wm_hip.png");
		ResourceLocation knee = space("textures/entity/wm_knee.png");
		ResourceLocation leg = space("textures/entity/wm_leg.png");
		// Groups listed here take their own sheet. The hips, knees and legs share one sheet per
		// side pair, and every other group falls back to wm_body.png.
		Map<String, ResourceLocation> sheets = Map.of(
				"helmet", space("textures/entity/wm_helmet.png"),
				"eye", space("textures/entity/wm_eye.png"),
				"hip_right", hip, "hip_left", hip,
				"knee_right", knee, "knee_left", knee,
				"leg_right", leg, "leg_left", leg);
		return new ObjMobRig<>(mesh("war_machine"), List.of(space("textures/entity/wm_body.png")),
				entity -> 0, sheets, base, List.copyOf(parts), 0.0F);
	}

	/**
	 * Two-bone leg solve: hip and knee angles from the foot's target on the walk cycle.
	 * Segment 0 is the hip, 1 the knee and 2 the lower leg.
	 */
	private static void behemothLeg(Matrix4f pose, EntityWarBehemoth entity, float partial, boolean right, int segment) {
		// The right leg runs π ahead of the left, so the two legs swing half a cycle apart.
		double step = (entity.walkAnimation.position(partial) * 0.25) + (right ? Math.PI : 0.0);
		double sway = Math.sin(step) * 2.5 + 5.0;
		double lift = Math.max(Math.sin(step) * 5.5 - (right ? 4.0 : 2.0), 7.0);
		double forward = Math.cos(step) * 2.5 + 1.5;
		// This is the squared distance to the foot target. The 96 below equals 2·6·8, matching the
		// 6 and 8 in the hip term, so ratio is the cosine-law cosine of the knee angle for two
		// bones of 6 and 8. Example: left leg at position 0 gives sway 5, lift 7 and forward 4.
		// That makes reach 25 + 2.25 + 6.25 = 33.5, ratio about 0.693 and knee about 0.805 rad.
		double reach = sway * sway + (lift - 8.5) * (lift - 8.5) + (forward - 1.5) * (forward - 1.5);
		double ratio = (10.0 * 10.0 - reach) / (8.0 * 12.0);
		double knee = Math.acos(ratio);
		// The hip angle aims the leg at the target, then subtracts the offset the bent knee adds.
		// Forward changes only the reach, not this aim.
		double hip = Math.atan2(lift - 8.5, sway) - Math.atan2(8.0 * Math.sin(knee), 6.0 + 8.0 * Math.cos(knee));
		pose.translate(0.0F, 8.5F, 0.5F);
		// The hip rotation is applied before any early return, so the knee and lower leg inherit
		// it. Each later segment stacks one more rotation.
		pose.rotateX((float) hip);
		if (segment == 0) {
			pose.translate(0.0F, -8.6F, -0.5F);
			return;
		}
		pose.translate(0.0F, -1.8F, 0.0F);
		pose.rotateX((float) knee);
		pose.translate(0.0F, -6.7F, -0.5F);
		if (segment == 1) return;
		pose.translate(0.0F, 6.7F, 0.5F);
		pose.translate(0.0F, -5.6F, 0.0F);
		// The lower leg gets an extra bend of half the cosine ratio, in radians, on top of the hip
		// and knee rotations.
		pose.rotateX((float) (ratio * -0.5));
		pose.translate(0.0F, -1.0F, -0.5F);
	}
}
