/*
 * Declares the space mob entity types, one spawn egg per type, and the attribute and
 * spawn-placement hooks for each type. Every type is created through the two mob overloads, which
 * add shared tracking settings and a namespaced id, and egg derives an item id from each handle.
 * The static block then binds attribute factories and spawn predicates to handles that are already
 * set. That relies on the field initialisers above it running first, which Java guarantees by
 * textual order. The four land mobs get custom predicates, while the five water mobs share
 * inWater.
 */
package com.ralvetix.entity;

import com.hbm.items.special.ItemSpawnEgg;
import com.hbm.registration.NeoForgeRegistrar;
import com.hbm.registration.Reg;
import com.ralvetix.RalveTix;
import com.ralvetix.blocks.TerrainBlocksSpace;
import com.ralvetix.data.SpaceData;
import com.ralvetix.dim.moon.BiomeGenMoon;
import com.ralvetix.entity.mob.EntityCreeperFlesh;
import com.ralvetix.entity.mob.EntityDepthSquid;
import com.ralvetix.entity.mob.EntityFish;
import com.ralvetix.entity.mob.EntityMoonCow;
import com.ralvetix.entity.mob.EntityScrapFish;
import com.ralvetix.entity.mob.EntityScutterfish;
import com.ralvetix.entity.mob.EntityScuttlecrab;
import com.ralvetix.entity.mob.EntitySifterEel;
import com.ralvetix.entity.mob.EntityTankbot;
import com.ralvetix.entity.mob.EntityWarBehemoth;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Squid;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;

public final class MobEntitiesSpace {
	public static final Reg.EntityHandle<EntityWarBehemoth> WAR_BEHEMOTH = mob(
			"entity_war_behemoth", EntityWarBehemoth::new, MobCategory.MONSTER, 1.75F, 6.35F
	);
	/**
	 * Uses the supplier overload because the tankbot also needs fireImmune, which the width and
	 * height overload cannot express.
	 */
	public static final Reg.EntityHandle<EntityTankbot> TANKBOT = mob(
			"entity_tankbot", () -> EntityType.Builder.of(EntityTankbot::new, MobCategory.MONSTER)
					.sized(2.45F, 3.25F)
					.fireImmune()
	);
	public static final Reg.EntityHandle<EntityCreeperFlesh> CREEPER_FLESH = mob(
			"entity_mob_flesh_creeper", EntityCreeperFlesh::new, MobCategory.MONSTER, 0.6F, 1.7F
	);
	public static final Reg.EntityHandle<EntityMoonCow> MOON_COW = mob(
			"entity_moon_cow", EntityMoonCow::new, MobCategory.CREATURE, 0.9F, 1.3F
	);
	public static final Reg.EntityHandle<EntityScutterfish> SCUTTERFISH = mob(
			"entity_scutterfish", EntityScutterfish::new, MobCategory.WATER_CREATURE, 2.0F, 2.0F
	);
	public static final Reg.EntityHandle<EntityScuttlecrab> SCUTTLECRAB = mob(
			"entity_scuttlecrab", EntityScuttlecrab::new, MobCategory.WATER_CREATURE, 0.6F, 1.8F
	);
	public static final Reg.EntityHandle<EntityDepthSquid> DEPTH_SQUID = mob(
			"entity_depthsquid", EntityDepthSquid::new, MobCategory.WATER_CREATURE, 0.95F, 0.95F
	);
	public static final Reg.EntityHandle<EntityScrapFish> SCRAP_FISH = mob(
			"entity_scrapfish", EntityScrapFish::new, MobCategory.WATER_CREATURE, 2.0F, 2.0F
	);
	public static final Reg.EntityHandle<EntitySifterEel> SIFTER_EEL = mob(
			"entity_siftereel", EntitySifterEel::new, MobCategory.WATER_CREATURE, 2.0F, 2.0F
	);

	/**
	 * Each egg refers to a handle declared above, so moving a handle below this list would break
	 * the static initialisation order. The two integers are the primary and secondary colours
	 * handed to ItemSpawnEgg.
	 */
	public static final List<Reg.Handle<ItemSpawnEgg>> EGGS = List.of(
			egg(WAR_BEHEMOTH, 2113841, 7720448),
			egg(TANKBOT, 2113841, 7720448),
			egg(CREEPER_FLESH, 16711680, 14046007),
			egg(MOON_COW, 15520630, 2501188),
			egg(SCUTTERFISH, 13158861, 8751252),
			egg(SCUTTLECRAB, 15825233, 15588027),
			egg(DEPTH_SQUID, 46303, 90245),
			egg(SCRAP_FISH, 14653493, 5312019),
			egg(SIFTER_EEL, 6002238, 12628614)
	);

	static {
		NeoForgeRegistrar.registerLivingAttributes(WAR_BEHEMOTH, EntityWarBehemoth::createAttributes);
		NeoForgeRegistrar.registerLivingAttributes(TANKBOT, EntityTankbot::createAttributes);
		// Several types reuse vanilla or shared attribute factories rather than their own: the
		// flesh creeper takes Creeper's, the moon cow takes Cow's, and the three fish-like types
		// take EntityFish's.
		NeoForgeRegistrar.registerLivingAttributes(CREEPER_FLESH, Creeper::createAttributes);
		NeoForgeRegistrar.registerLivingAttributes(MOON_COW, Cow::createAttributes);
		NeoForgeRegistrar.registerLivingAttributes(SCUTTERFISH, EntityFish::createAttributes);
		NeoForgeRegistrar.registerLivingAttributes(SCUTTLECRAB, EntityScuttlecrab::createAttributes);
		NeoForgeRegistrar.registerLivingAttributes(DEPTH_SQUID, Squid::createAttributes);
		NeoForgeRegistrar.registerLivingAttributes(SCRAP_FISH, EntityFish::createAttributes);
		NeoForgeRegistrar.registerLivingAttributes(SIFTER_EEL, EntityFish::createAttributes);
		NeoForgeRegistrar.registerSpawnPlacement(WAR_BEHEMOTH, SpawnPlacementTypes.ON_GROUND,
				Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
				MobEntitiesSpace::warMachineSpawns);
		NeoForgeRegistrar.registerSpawnPlacement(TANKBOT, SpawnPlacementTypes.ON_GROUND,
				Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
				MobEntitiesSpace::warMachineSpawns);
		NeoForgeRegistrar.registerSpawnPlacement(CREEPER_FLESH, SpawnPlacementTypes.ON_GROUND,
				Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
				MobEntitiesSpace::fleshCreeperSpawns);
		NeoForgeRegistrar.registerSpawnPlacement(MOON_COW, SpawnPlacementTypes.ON_GROUND,
				Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
				MobEntitiesSpace::moonCowSpawns);
		inWater(SCUTTERFISH);
		inWater(SCUTTLECRAB);
		inWater(DEPTH_SQUID);
		inWater(SCRAP_FISH);
		inWater(SIFTER_EEL);
	}

	private MobEntitiesSpace() {
	}

	/**
	 * Convenience overload that wraps factory, category and size in a builder supplier, so a fresh
	 * builder is made each time the supplier is evaluated.
	 */
	private static <T extends Mob> Reg.EntityHandle<T> mob(String name, EntityType.EntityFactory<T> factory,
		MobCategory category, float width, float height) {
		return mob(name, () -> EntityType.Builder.of(factory, category).sized(width, height));
	}

	/**
	 * Adds the tracking range of 5 and the update interval of 3 ticks shared by every mob here,
	 * then builds with the namespaced id string; for example, the name entity_moon_cow gives
	 * ralvetix:entity_moon_cow.
	 */
	private static <T extends Mob> Reg.EntityHandle<T> mob(String name, Supplier<EntityType.Builder<T>> builder) {
		return RalveTix.REG.entity(name, () -> builder.get()
				.clientTrackingRange(5)
				.updateInterval(3)
				.build(ResourceKey.create(Registries.ENTITY_TYPE, ResourceLocation.fromNamespaceAndPath("ralvetix", name)).location().toString()));
	}

	/**
	 * Water mobs accept every position that passes the IN_WATER placement check, because the
	 * predicate itself always returns true.
	 */
	private static <T extends Mob> void inWater(Reg.EntityHandle<T> type) {
		NeoForgeRegistrar.registerSpawnPlacement(type, SpawnPlacementTypes.IN_WATER,
				Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (entityType, level, reason, pos, random) -> true);
	}

	/**
	 * Spawns during chunk generation are always allowed, while any other reason falls back to
	 * vanilla monster rules such as darkness and a non-peaceful difficulty.
	 */
	private static <T extends Monster> boolean warMachineSpawns(EntityType<T> type, ServerLevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random) {
		return reason == MobSpawnType.CHUNK_GENERATION || Monster.checkMonsterSpawnRules(type, level, reason, pos, random);
	}

	/**
	 * Natural spawns also need the tumor block directly below pos, while other reasons such as
	 * SPAWNER skip that check. Every reason must still pass the monster rules, so chunk generation
	 * gets no exemption here.
	 */
	private static boolean fleshCreeperSpawns(EntityType<EntityCreeperFlesh> type, ServerLevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random) {
		return (reason != MobSpawnType.NATURAL || level.getBlockState(pos.below()).is(TerrainBlocksSpace.TUMOR.get()))
				&& Monster.checkMonsterSpawnRules(type, level, reason, pos, random);
	}

	/**
	 * Rejects every spawn reason in the moon biome when the cow toggle is off. Elsewhere, or with
	 * the toggle on, chunk generation always passes and other reasons use vanilla animal rules.
	 */
	private static boolean moonCowSpawns(EntityType<EntityMoonCow> type, ServerLevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random) {
		if (!SpaceData.ENABLE_MUN_COWS.get() && level.getBiome(pos).is(BiomeGenMoon.biome.key)) return false;
		return reason == MobSpawnType.CHUNK_GENERATION || Animal.checkAnimalSpawnRules(type, level, reason, pos, random);
	}

	/**
	 * The item id is the entity path plus _spawn_egg, so entity_tankbot becomes
	 * entity_tankbot_spawn_egg. The entity handle is wrapped in a supplier rather than read
	 * immediately.
	 */
	private static Reg.Handle<ItemSpawnEgg> egg(Reg.EntityHandle<?> type, int primary, int secondary) {
		return RalveTix.REG.item(type.id().getPath() + "_spawn_egg",
				props -> new ItemSpawnEgg(() -> type, primary, secondary, props), Item.Properties::new);
	}
}
