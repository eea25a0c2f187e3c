package com.ralvetix.entity;

import com.hbm.registration.Reg;
import com.ralvetix.RalveTix;
import com.ralvetix.entity.logic.EntityAntimatterBlast;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

/**
 * The bomb entities: the antimatter blast, which carves its crater over many ticks.
 */
public final class BombEntitiesSpace {

	/** No hitbox and never sent to far clients; the blast only works on the server. */
	public static final Reg.EntityHandle<EntityAntimatterBlast> ANTIMATTER_BLAST = RalveTix.REG.entity("entity_antimatter_blast",
			() -> EntityType.Builder.<EntityAntimatterBlast>of(EntityAntimatterBlast::new, MobCategory.MISC)
					.sized(0F, 0F)
					.fireImmune()
					.build("ralvetix:entity_antimatter_blast"));

	/**
	 * This class only holds the static handle and is never instantiated.
	 */
	private BombEntitiesSpace() {
	}
}
