/*
 * Registers a single misc-category entity type, entity_depress, that is fire immune, tracked by
 * clients within 16 chunks and synced every tick; the builder runs inside a supplier, so the type
 * is built only when that supplier is called.
 */
package com.ralvetix.entity;

import com.hbm.registration.Reg;
import com.ralvetix.RalveTix;
import com.ralvetix.entity.effect.EntityDepress;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public final class AtmosphereEntitiesSpace {
	public static final Reg.EntityHandle<EntityDepress> DEPRESS =
			RalveTix.REG.entity("entity_depress", () ->
					EntityType.Builder.<EntityDepress>of(EntityDepress::new, MobCategory.MISC)
							.fireImmune()
							.clientTrackingRange(16)
							.updateInterval(1)
							.build(ResourceKey.create(Registries.ENTITY_TYPE, ResourceLocation.fromNamespaceAndPath("ralvetix", "entity_depress")).location().toString()));

	private AtmosphereEntitiesSpace() {
	}
}
