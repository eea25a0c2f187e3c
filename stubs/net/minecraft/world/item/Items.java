// Stand-in for the game's net.minecraft.world.item.Items: only what ralvetix calls.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class Items {
    /**
     * Air is a plain item here and is not in BY_BLOCK; in the game it is the item of the air
     * block.
     */
    public static final Item AIR = registerItem("air", new Item(new Item.Properties()));
    public static final Item COAL_ORE = registerBlock(Blocks.COAL_ORE);
    public static final Item NETHER_QUARTZ_ORE = registerBlock(Blocks.NETHER_QUARTZ_ORE);
    public static final Item PACKED_ICE = registerBlock(Blocks.PACKED_ICE);
    public static final Item TRIPWIRE_HOOK = registerBlock(Blocks.TRIPWIRE_HOOK);
    public static final Item STICK = registerItem("stick", new Item(new Item.Properties()));
    public static final Item BOWL = registerItem("bowl", new Item(new Item.Properties()));
    public static final Item STRING = registerItem("string", new Item(new Item.Properties()));
    public static final Item GUNPOWDER = registerItem("gunpowder", new Item(new Item.Properties()));
    public static final Item WHEAT = registerItem("wheat", new Item(new Item.Properties()));
    /**
     * Bucket, milk bucket, bottle and potion are plain items here, so they scoop, drink or fill
     * nothing, unlike the game's own item classes.
     */
    public static final Item BUCKET = registerItem("bucket", new Item(new Item.Properties().stacksTo(16)));
    public static final Item LEATHER = registerItem("leather", new Item(new Item.Properties()));
    public static final Item MILK_BUCKET = registerItem("milk_bucket", new Item(new Item.Properties().craftRemainder(BUCKET).stacksTo(1)));
    /**
     * In the game the rod has 64 durability and casts; here it only stacks to one.
     */
    public static final Item FISHING_ROD = registerItem("fishing_rod", new Item(new Item.Properties().stacksTo(1)));
    public static final Item INK_SAC = registerItem("ink_sac", new Item(new Item.Properties()));
    /**
     * The game gives these fish food properties; here they cannot be eaten.
     */
    public static final Item COD = registerItem("cod", new Item(new Item.Properties()));
    public static final Item SALMON = registerItem("salmon", new Item(new Item.Properties()));
    public static final Item TROPICAL_FISH = registerItem("tropical_fish", new Item(new Item.Properties()));
    public static final Item PUFFERFISH = registerItem("pufferfish", new Item(new Item.Properties()));
    public static final Item IRON_NUGGET = registerItem("iron_nugget", new Item(new Item.Properties()));
    public static final Item BONE_MEAL = registerItem("bone_meal", new Item(new Item.Properties()));
    public static final Item POTION = registerItem("potion", new Item(new Item.Properties().stacksTo(1)));
    public static final Item GLASS_BOTTLE = registerItem("glass_bottle", new Item(new Item.Properties()));
    /**
     * The durabilities match the game's tiers, but these are plain items that till no soil.
     */
    public static final Item WOODEN_HOE = registerItem("wooden_hoe", new Item(new Item.Properties().durability(59)));
    public static final Item STONE_HOE = registerItem("stone_hoe", new Item(new Item.Properties().durability(131)));
    public static final Item GOLDEN_HOE = registerItem("golden_hoe", new Item(new Item.Properties().durability(32)));
    public static final Item IRON_HOE = registerItem("iron_hoe", new Item(new Item.Properties().durability(250)));
    public static final Item DIAMOND_HOE = registerItem("diamond_hoe", new Item(new Item.Properties().durability(1561)));
    public static final Item NETHERITE_HOE = registerItem("netherite_hoe", new Item(new Item.Properties().durability(2031)));

    private static Item registerBlock(Block block) {
        return registerBlock(new BlockItem(block, new Item.Properties()));
    }

    private static Item registerBlock(BlockItem item) {
        item.registerBlocks(Item.BY_BLOCK, item);
        return registerItem(BuiltInRegistries.BLOCK.getKey(item.getBlock()), item);
    }

    private static Item registerItem(String name, Item item) {
        return registerItem(ResourceLocation.withDefaultNamespace(name), item);
    }

    private static Item registerItem(ResourceLocation id, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, id, item);
    }
}
