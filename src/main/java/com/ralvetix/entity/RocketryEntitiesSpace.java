/*
 * Registers the rideable rocket, its dummy companion and the combat drop pod as misc entity types,
 * all tracked from 63 chunks away and synced every tick, and adds the rocket transfer packet to
 * the clientbound list. The key helper builds each type's namespaced registry key, whose location
 * string is passed to build.
 */
package com.ralvetix.entity;

import com.hbm.packet.PayloadHandlerThread;
import com.hbm.platform.NeoForgeNetwork;
import com.hbm.registration.Reg;
import com.ralvetix.RalveTix;
import com.ralvetix.entity.missile.EntityCombatDropPod;
import com.ralvetix.entity.missile.EntityRideableRocket;
import com.ralvetix.entity.missile.RocketTransferPayload;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public final class RocketryEntitiesSpace {
	public static final Reg.EntityHandle<EntityRideableRocket> RIDEABLE_ROCKET = RalveTix.REG.entity(
			"entity_rideable_rocket", () -> EntityType.Builder.of(EntityRideableRocket::new, MobCategory.MISC)
					.sized(2.0F, 8.0F)
					.clientTrackingRange(63)
					.updateInterval(1)
					.build(key("entity_rideable_rocket").location().toString())
	);
	/**
	 * noSave keeps the dummy out of saved chunk data, so it is not restored when its chunk
	 * reloads.
	 */
	public static final Reg.EntityHandle<EntityRideableRocket.EntityRideableRocketDummy> RIDEABLE_ROCKET_DUMMY = RalveTix.REG.entity(
			"entity_rideable_rocket_dummy", () -> EntityType.Builder.of(EntityRideableRocket.EntityRideableRocketDummy::new, MobCategory.MISC)
					.noSave()
					.sized(4.0F, 2.5F)
					.clientTrackingRange(63)
					.updateInterval(1)
					.build(key("entity_rideable_rocket_dummy").location().toString())
	);
	/**
	 * The drop pod's 0.25 box is the smallest here, and fireImmune stops it taking fire damage.
	 */
	public static final Reg.EntityHandle<EntityCombatDropPod> COMBAT_DROP_POD = RalveTix.REG.entity(
			"entity_combat_pod", () -> EntityType.Builder.of(EntityCombatDropPod::new, MobCategory.MISC)
					.sized(0.25F, 0.25F)
					.fireImmune()
					.clientTrackingRange(63)
					.updateInterval(1)
					.build(key("entity_combat_pod").location().toString())
	);

	static {
		NeoForgeNetwork.clientbound.add(new NeoForgeNetwork.Registration<>(RocketTransferPayload.TYPE,
				RocketTransferPayload.STREAM_CODEC, RocketTransferPayload::handle, PayloadHandlerThread.MAIN));
	}

	/**
	 * Used for all three types, so their build names match the ralvetix ids passed to REG.entity.
	 */
	private static ResourceKey<EntityType<?>> key(String name) {
		return ResourceKey.create(Registries.ENTITY_TYPE, ResourceLocation.fromNamespaceAndPath("ralvetix", name));
	}

	private RocketryEntitiesSpace() {
	}
}
