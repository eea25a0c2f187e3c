/*
 * Applies this mod's changes to content the base mod already defines: food values and a use
 * remainder on existing items, creative-tab removals and reinsertions, a new mold output, a trade
 * offer, cape textures, and bobblehead ordering and credits. It keeps no state of its own.
 * RalveTix.register calls install after every holder class it reads from has been initialized.
 */
package com.ralvetix;

import com.hbm.backport.item.food.ConsumableRegistry;
import com.hbm.backport.item.food.UseRemainder;
import com.hbm.blocks.ModBlocks;
import com.hbm.blocks.generic.BlockBobble;
import com.hbm.handler.BobmazonOffer;
import com.hbm.handler.BobmazonOffers;
import com.hbm.handler.BobmazonRequirement;
import com.hbm.items.CreativeContents;
import com.hbm.items.ModItems;
import com.hbm.items.machine.ItemMold;
import com.hbm.lib.CapeRoster;
import com.hbm.lib.Library;
import com.hbm.registration.NeoForgeRegistrar;
import com.ralvetix.blocks.TrinketsSpace;
import com.ralvetix.blocks.bomb.BombPlacementLog;
import com.ralvetix.blocks.generic.BobbleTypeSpace;
import com.ralvetix.explosion.AntimatterEditsSpace;
import com.ralvetix.inventory.material.MatsSpace;
import com.ralvetix.items.FoodItemsSpace;
import com.ralvetix.items.PartsItemsSpace;

import java.util.UUID;

import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/** Space additions to base-mod items, molds, offers, capes, bobbleheads and creative tabs. */
final class BaseEditsSpace {

	private BaseEditsSpace() {}

	/**
	 * Runs after RalveTix has loaded FoodItemsSpace, PartsItemsSpace, MatsSpace and TrinketsSpace,
	 * since the edits below refer to their entries.
	 */
	static void install() {
		// Each call sets a new FOOD component on the item's defaults. In vanilla, saturation is
		// nutrition × modifier × 2, so BIO_WAFER gives 4 hunger points and 4 × 0.6 × 2 = 4.8
		// saturation.
		food(ModItems.BIO_WAFER, new FoodProperties.Builder().nutrition(4).saturationModifier(0.6F));
		food(ModItems.FOODITEM, new FoodProperties.Builder().nutrition(2).saturationModifier(0.6F));
		food(ModItems.PUDDING, new FoodProperties.Builder().nutrition(6).saturationModifier(0.6F));
		// The pancake restores 20 nutrition, and alwaysEdible lets it be eaten even when the
		// hunger bar is full.
		food(ModItems.PANCAKE, new FoodProperties.Builder().nutrition(20).saturationModifier(1.0F).alwaysEdible());
		// drinking coffee leaves an empty mug behind
		NeoForgeRegistrar.modifyDefaultComponents(ModItems.COFFEE, components -> components.set(
				ConsumableRegistry.USE_REMAINDER, new UseRemainder(FoodItemsSpace.CMUG_EMPTY.get())));

		CreativeContents.remove(CreativeContents.Tab.CONSUMABLES, Library.id("bottled_cloud"));
		AntimatterEditsSpace.install();

		// Adds stainless as a material for the multi-mold named blade, producing the syngas blade
		// part.
		ItemMold.MoldMulti.named("blade").addon(MatsSpace.MAT_STAINLESS, PartsItemsSpace.BLADE_SYNGAS.id());

		// The predicate matches crucible stacks. The supplier builds a fresh offer and pellet
		// stack each time it is called, so no ItemStack is shared between uses.
		BobmazonOffers.addonSpecial(stack -> stack.is(ModItems.CRUCIBLE.get()),
				() -> new BobmazonOffer(new ItemStack(ModItems.PELLET_CHARGED.get()), BobmazonRequirement.STEEL, 16));

		// Each cape entry ties one player UUID to a texture path built from MOD_ID, so the path
		// stays in this mod's namespace.
		CapeRoster.addon(UUID.fromString("00000000-0000-4000-8000-000000000001"),
				ResourceLocation.fromNamespaceAndPath(RalveTix.MOD_ID, "models/capes/cape_supporter_a"));
		CapeRoster.addon(UUID.fromString("00000000-0000-4000-8000-000000000002"),
				ResourceLocation.fromNamespaceAndPath(RalveTix.MOD_ID, "models/capes/cape_supporter_b"));
		BombPlacementLog.install();

		TrinketsSpace.PLUSHIES.joins(ModBlocks.PLUSHIES);
		TrinketsSpace.BOBBLEHEADS.joins(ModBlocks.BOBBLEHEADS);
		BlockBobble.addonContribution(BlockBobble.BobbleType.PEEP, "Coilgun, Leadburster, Congo Lake models, and the 737");
		BlockBobble.addonContribution(BlockBobble.BobbleType.MELLOW,
				"Celestial mechanics, rocketry,$atmospheric chemistry, orbital stations,$Dyson swarms");
		BlockBobble.TYPES.moveAfter(BobbleTypeSpace.JAMESH_2, BlockBobble.BobbleType.PEEP);
		// Removing the PEEP entry before reinserting it ahead of bobblehead_microwave moves it
		// within the tab rather than listing it twice.
		CreativeContents.remove(CreativeContents.Tab.BLOCKS, Library.id("bobblehead_peep"));
		CreativeContents.insertBefore(CreativeContents.Tab.BLOCKS,
				Library.id("bobblehead_microwave"), BlockBobble.BobbleType.PEEP::stack);
		// Both Sellafield entries are removed and then re-added, ending in the order
		// sellafield_slaked, ore_sellafield_diamond, sellafield_bedrock. The bedrock insert
		// anchors on ore_sellafield_diamond, which is back in the tab only because the insert
		// above it runs first.
		CreativeContents.remove(CreativeContents.Tab.BLOCKS, Library.id("sellafield_bedrock"));
		CreativeContents.remove(CreativeContents.Tab.BLOCKS, Library.id("ore_sellafield_diamond"));
		CreativeContents.insertAfter(CreativeContents.Tab.BLOCKS, Library.id("sellafield_slaked"),
				() -> new ItemStack(ModBlocks.ORE_SELLAFIELD_DIAMOND.get()));
		CreativeContents.insertAfter(CreativeContents.Tab.BLOCKS, Library.id("ore_sellafield_diamond"),
				() -> new ItemStack(ModBlocks.SELLAFIELD_BEDROCK.get()));
	}

	/**
	 * The builder is built inside the callback, so the FoodProperties is created when the default
	 * components are modified, not when food is called.
	 */
	private static void food(ItemLike item, FoodProperties.Builder food) {
		NeoForgeRegistrar.modifyDefaultComponents(item,
				components -> components.set(DataComponents.FOOD, food.build()));
	}
}
