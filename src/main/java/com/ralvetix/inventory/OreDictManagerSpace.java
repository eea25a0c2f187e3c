/*
 * Declares shared material names and item tag keys for the rest of the mod to reference. The
 * DictFrame constants wrap base material names such as nickel, the curium isotopes and menthol.
 * The TagKey constants point at item tags, most of them in the common c namespace. All of them are
 * created once, when the class initializes.
 */
package com.ralvetix.inventory;

import com.hbm.inventory.OreDictManager.DictFrame;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public final class OreDictManagerSpace {

	public static final DictFrame GLOWSTONE = new DictFrame("glowstone");
	/**
	 * NI and NIM use the different base names nickel_pure and nickel, so they are distinct frames.
	 */
	public static final DictFrame NI = new DictFrame("nickel_pure");
	public static final DictFrame STAINLESS = new DictFrame("stainless_steel");
	public static final DictFrame SEMTEX = new DictFrame("semtex");
	public static final DictFrame HAFNIUM = new DictFrame("hafnium");
	public static final DictFrame IRIDIUM = new DictFrame("iridium");
	public static final DictFrame ZI = new DictFrame("zinc");
	public static final DictFrame GALLIUM = new DictFrame("gallium");
	public static final DictFrame GAAS = new DictFrame("gallium_arsenide");
	public static final DictFrame CONGLOMERATE = new DictFrame("conglomerate");
	public static final DictFrame RICHMAGMA = new DictFrame("rich_magma");
	public static final DictFrame TASMANITE = new DictFrame("tasmanite");
	public static final DictFrame AYERITE = new DictFrame("ayerite");
	/**
	 * There is one curium frame per isotope, plus the rg and fuel names, and the number in each
	 * constant's name matches the number in its string.
	 */
	public static final DictFrame CM242 = new DictFrame("curium_242");
	public static final DictFrame CM243 = new DictFrame("curium_243");
	public static final DictFrame CM244 = new DictFrame("curium_244");
	public static final DictFrame CM245 = new DictFrame("curium_245");
	public static final DictFrame CM246 = new DictFrame("curium_246");
	public static final DictFrame CM247 = new DictFrame("curium_247");
	public static final DictFrame CMRG = new DictFrame("curium_rg");
	public static final DictFrame CMF = new DictFrame("curium_fuel");
	public static final DictFrame BK247 = new DictFrame("berkelium_247");
	public static final DictFrame CF251 = new DictFrame("californium_251");
	public static final DictFrame CF252 = new DictFrame("californium_252");
	public static final DictFrame ES253 = new DictFrame("einsteinium_253");
	public static final DictFrame ES255 = new DictFrame("einsteinium_255");
	public static final DictFrame CN989 = new DictFrame("chinesium_989");
	public static final DictFrame MEN = new DictFrame("menthol");
	public static final DictFrame NIM = new DictFrame("nickel");
	public static final DictFrame PENTLANDITE = new DictFrame("pentlandite");
	/**
	 * Creating a TagKey does not fill the tag. Which items belong to these c tags comes from tag
	 * data, where other mods can add entries too.
	 */
	public static final TagKey<Item> KEY_STONE = tag("c", "stones");
	public static final TagKey<Item> KEY_CHEESE = tag("c", "foods/cheese");
	public static final TagKey<Item> KEY_BUTTER = tag("c", "foods/butter");
	public static final TagKey<Item> KEY_STRAWBERRY = tag("c", "crops/strawberry");
	public static final TagKey<Item> KEY_STRAWBERRY_ICECREAM = tag("c", "foods/strawberry_ice_cream");
	public static final TagKey<Item> KEY_STRAWBERRY_MILKSHAKE = tag("c", "foods/strawberry_milkshake");
	/**
	 * This tag uses the ralvetix namespace, so only this mod defines what it holds.
	 */
	public static final TagKey<Item> ANY_COAL_COKE_DUST = tag("ralvetix", "dusts/any_coal_coke");

	private OreDictManagerSpace() {}

	/**
	 * Builds an item-registry tag key. fromNamespaceAndPath throws for characters a resource
	 * location does not allow, which would make this class fail to initialize.
	 */
	private static TagKey<Item> tag(String namespace, String path) {
		return TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath(namespace, path));
	}

}
