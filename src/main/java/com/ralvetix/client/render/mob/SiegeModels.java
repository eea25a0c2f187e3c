/*
 * Holds the Siege meshes and per-tier textures in one place for the Siege renderers. Meshes load
 * on first get and are then cached; the skin lists are built when the class loads, following the
 * order of SiegeTier.TIERS, so a tier id can index them.
 */
package com.ralvetix.client.render.mob;

import com.google.common.base.Suppliers;
import com.hbm.client.model.Meshes;
import com.hbm.render.loader.HFRWavefrontObject;
import com.ralvetix.entity.mob.siege.SiegeTier;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

/** The Siege meshes and textures, memoized and shared. */
final class SiegeModels {

	static final Supplier<HFRWavefrontObject> MINI_UFO = mesh("mini_ufo");
	static final Supplier<HFRWavefrontObject> SIEGE_UFO = mesh("siege_ufo");

	static final Supplier<HFRWavefrontObject> ANGEL_SMOOTH = mesh("balefire_angel");

	//Flat-shaded copy of the angel mesh.
	static final Supplier<HFRWavefrontObject> ANGEL = Suppliers.memoize(() -> Meshes.flatShaded(ANGEL_SMOOTH.get()));

	static final ResourceLocation ANGEL_TEX = id("textures/entity/bfa_body.png");

	/** Indexed by tier id. */
	static final List<ResourceLocation> UFO_SKINS = skins("ufo_siege_");

	/** Indexed by tier id. */
	static final List<ResourceLocation> CRAFT_SKINS = skins("siege_craft_");

	private SiegeModels() {}

	private static Supplier<HFRWavefrontObject> mesh(final String name) {
		// Memoized, so the obj file under models/mobs is loaded only once, on the first get.
		return Suppliers.memoize(() -> Meshes.load(id("models/mobs/" + name + ".obj")));
	}

	private static List<ResourceLocation> skins(final String prefix) {
		// Builds one texture path per tier, for example the prefix "siege_craft_" followed by the
		// tier's name.
		return SiegeTier.TIERS.stream().map(tier -> id("textures/entity/" + prefix + tier.name + ".png")).toList();
	}

	static ResourceLocation id(final String path) {
		// Every Siege resource lives under the "ralvetix" namespace.
		return ResourceLocation.fromNamespaceAndPath("ralvetix", path);
	}
}
