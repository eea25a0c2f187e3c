/*
 * Registers three monster-category entity types with spawn eggs and attribute factories, and adds
 * the red dust burst packet to the clientbound network list, handled on the main thread. Each type
 * passes through mob, which applies shared tracking settings and a namespaced id, and egg names
 * each item after its entity path.
 */
package com.ralvetix.entity;

import com.hbm.items.special.ItemSpawnEgg;
import com.hbm.packet.PayloadHandlerThread;
import com.hbm.platform.NeoForgeNetwork;
import com.hbm.registration.NeoForgeRegistrar;
import com.hbm.registration.Reg;
import com.ralvetix.RalveTix;
import com.ralvetix.entity.mob.EntityBFAngel;
import com.ralvetix.entity.mob.RedDustBurstPayload;
import com.ralvetix.entity.mob.siege.EntitySiegeCraft;
import com.ralvetix.entity.mob.siege.EntitySiegeUFO;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;

public final class MobsSpace {
	/**
	 * Unlike in MobEntitiesSpace, the builder here is created when the field initialises; only its
	 * tracking settings and build step wait for the supplier.
	 */
	public static final Reg.EntityHandle<EntitySiegeUFO> SIEGE_UFO = mob(
			"entity_meme_ufo", EntityType.Builder.of(EntitySiegeUFO::new, MobCategory.MONSTER).sized(1.5F, 1.0F)
	);
	public static final Reg.EntityHandle<EntitySiegeCraft> SIEGE_CRAFT = mob(
			"entity_micro_ufo", EntityType.Builder.of(EntitySiegeCraft::new, MobCategory.MONSTER).sized(7.0F, 1.0F).fireImmune()
	);
	public static final Reg.EntityHandle<EntityBFAngel> BF_ANGEL = mob(
			"entity_bfa", EntityType.Builder.of(EntityBFAngel::new, MobCategory.MONSTER).sized(5.0F, 4.0F).fireImmune()
	);

	/**
	 * Item ids follow the entity path, for example entity_meme_ufo_spawn_egg.
	 */
	public static final Reg.Handle<ItemSpawnEgg> SIEGE_UFO_EGG = egg(SIEGE_UFO, 3158064, 8388608);
	public static final Reg.Handle<ItemSpawnEgg> BF_ANGEL_EGG = egg(BF_ANGEL, 2113841, 7720448);
	public static final Reg.Handle<ItemSpawnEgg> SIEGE_CRAFT_EGG = egg(SIEGE_CRAFT, 6002238, 12628614);

	static {
		NeoForgeRegistrar.registerLivingAttributes(SIEGE_UFO, EntitySiegeUFO::createAttributes);
		NeoForgeRegistrar.registerLivingAttributes(SIEGE_CRAFT, EntitySiegeCraft::createAttributes);
		NeoForgeRegistrar.registerLivingAttributes(BF_ANGEL, EntityBFAngel::createAttributes);
		// Binds the payload type and codec to its handler, so clients can decode and run the
		// bursts the server sends.
		NeoForgeNetwork.clientbound.add(new NeoForgeNetwork.Registration<>(RedDustBurstPayload.TYPE,
				RedDustBurstPayload.STREAM_CODEC, RedDustBurstPayload::handle, PayloadHandlerThread.MAIN));
	}

	private MobsSpace() {
	}

	/**
	 * Applies the shared 5-chunk tracking range and 3-tick update interval; the build id is the
	 * ralvetix-namespaced name string.
	 */
	private static <T extends Mob> Reg.EntityHandle<T> mob(String name, EntityType.Builder<T> builder) {
		return RalveTix.REG.entity(name, () -> builder
				.clientTrackingRange(5)
				.updateInterval(3)
				.build(ResourceKey.create(Registries.ENTITY_TYPE, ResourceLocation.fromNamespaceAndPath("ralvetix", name)).location().toString()));
	}

	private static Reg.Handle<ItemSpawnEgg> egg(Reg.EntityHandle<?> type, int primary, int secondary) {
		return RalveTix.REG.item(type.id().getPath() + "_spawn_egg",
				props -> new ItemSpawnEgg(() -> type, primary, secondary, props), Item.Properties::new);
	}
}
