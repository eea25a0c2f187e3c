/*
 * Registers plant items, seed foods that both feed and place a crop, and three fluid buckets
 * through the shared REG registry, then queues their creative-tab positions in the static block.
 * Each handle comes from REG.item with a factory that receives the properties and a supplier that
 * builds them. seedFood and bucket take suppliers for the crop or fluid, so those are dereferenced
 * only inside the factory when the item is constructed. The static block runs after every field
 * initializer above it, so all handles exist when it lists them.
 */
package com.ralvetix.items;

import com.hbm.backport.compat.BlockItemCompat;
import com.hbm.blocks.fluid.ClassicFluid;
import com.hbm.items.CreativeContents;
import com.hbm.lib.Library;
import com.hbm.registration.Reg;
import com.ralvetix.RalveTix;
import com.ralvetix.blocks.BlockCrop;
import com.ralvetix.blocks.FloraBlocksSpace;
import com.ralvetix.blocks.TerrainBlocksSpace;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;

/**
 * Plant items, seed foods that place crops, and fluid buckets, together with
 * their creative-tab placement.
 */
public final class TerrainItemsSpace {

    public static final Reg.Handle<Item> SCUTTERTAIL =
            RalveTix.REG.item("scuttertail", Item::new, Item.Properties::new);
    /**
     * Edible leaf with nutrition 2 and saturation modifier 0.5, built through food().
     */
    public static final Reg.Handle<Item> SALTLEAF =
            RalveTix.REG.item("saltleaf", Item::new, () -> food(2, 0.5F));
    public static final Reg.Handle<Item> LEAF_RUBBER =
            RalveTix.REG.item("leaf_rubber", Item::new, Item.Properties::new);
    public static final Reg.Handle<Item> LEAF_PET =
            RalveTix.REG.item("leaf_pet", Item::new, Item.Properties::new);

    /**
     * The crop is passed as a supplier and read only when the item is built, so the flora blocks
     * must be registered by then.
     */
    public static final Reg.Handle<BlockItem> STRAWBERRY = seedFood("strawberry", () -> FloraBlocksSpace.CROP_STRAWBERRY.get(), 3, 0.4F, "item/strawberry");
    public static final Reg.Handle<BlockItem> MINT_LEAVES = seedFood("mint_leaves", () -> FloraBlocksSpace.CROP_MINT.get(), 3, 0.4F, "item/mint_leaves");
    /**
     * Tea seeds go through the same food path with nutrition 0 and saturation 0, so they are still
     * given food properties.
     */
    public static final Reg.Handle<BlockItem> TEASEEDS = seedFood("teaseeds", () -> FloraBlocksSpace.CROP_TEA.get(), 0, 0, "item/teaseeds");
    public static final Reg.Handle<Item> TEA_LEAF =
            RalveTix.REG.item("tea_leaf", Item::new, Item.Properties::new);
    public static final Reg.Handle<BlockItem> BEAN_RAW = seedFood("bean_raw", () -> FloraBlocksSpace.CROP_COFFEE.get(), 1, 0.2F, "item/coffeebeanraw");
    public static final Reg.Handle<BlockItem> PARAFFIN_SEEDS = seedFood("paraffin_seeds", () -> FloraBlocksSpace.CROP_PARAFFIN.get(), 1, 0.2F, "item/paraffin_seeds");

    /**
     * The fluid pair is read from TerrainBlocksSpace only when the bucket is constructed, so that
     * field must be set by then.
     */
    public static final Reg.Handle<BucketItem> BUCKET_MERCURY =
            bucket("bucket_mercury", () -> TerrainBlocksSpace.MERCURY_FLUID);
    public static final Reg.Handle<BucketItem> BUCKET_BROMINE =
            bucket("bucket_bromine", () -> TerrainBlocksSpace.BROMINE_FLUID);
    public static final Reg.Handle<BucketItem> BUCKET_CCL =
            bucket("bucket_ccl", () -> TerrainBlocksSpace.CCL_FLUID);

    static {
        // Each plant item is queued after the plant_item_mustardwillow entry in the parts tab; the
        // stack supplier defers h.get() until the tab contents are built.
        for (var h : List.of(SCUTTERTAIL, SALTLEAF, LEAF_RUBBER, LEAF_PET))
            CreativeContents.insertAfter(CreativeContents.Tab.PARTS, Library.id("plant_item_mustardwillow"), () -> new ItemStack(h.get()));
        // Seed foods and the tea leaf are anchored after the bdcl entry in the consumables tab.
        for (var h : List.of(STRAWBERRY, MINT_LEAVES, TEASEEDS, TEA_LEAF, BEAN_RAW, PARAFFIN_SEEDS))
            CreativeContents.insertAfter(CreativeContents.Tab.CONSUMABLES, Library.id("bdcl"), () -> new ItemStack(h.get()));
        // Buckets are placed before door_metal in the blocks tab rather than after an anchor.
        for (var h : List.of(BUCKET_MERCURY, BUCKET_BROMINE, BUCKET_CCL))
            CreativeContents.insertBefore(CreativeContents.Tab.BLOCKS, Library.id("door_metal"), () -> new ItemStack(h.get()));
    }

    private TerrainItemsSpace() {}

    /**
     * For example, food(3, 0.4F) yields properties whose food has nutrition 3 and saturation
     * modifier 0.4.
     */
    private static Item.Properties food(int nutrition, float saturation) {
        return new Item.Properties().food(new FoodProperties.Builder()
                .nutrition(nutrition).saturationModifier(saturation).build());
    }

    /**
     * A food item that also places the given crop. The texture path is not used here.
     */
    private static Reg.Handle<BlockItem> seedFood(String name, Supplier<BlockCrop> crop, int nutrition, float saturation, String texture) {
        // crop.get() runs inside the factory lambda, so the crop block is resolved at item
        // construction, not at class load.
        return RalveTix.REG.item(name,
                props -> new SeedFoodBlockItem(crop.get(), props),
                () -> food(nutrition, saturation));
    }

    /** Eats like a normal item and places the crop. */
    private static final class SeedFoodBlockItem extends BlockItemCompat {
        private SeedFoodBlockItem(Block crop, Item.Properties props) {
            super(crop, props);
        }

        // keeps the crop block out of the block-to-item map
        @Override
        public void registerBlocks(Map<Block, Item> map, Item item) {}

        /**
         * Item.getOrCreateDescriptionId derives an item translation key from the item's own
         * registry id, so this item is named by its own key instead of the crop block's, which
         * BlockItem would otherwise return.
         */
        @Override public String getDescriptionId() { return getOrCreateDescriptionId(); }
    }

    /**
     * Each bucket holds the source fluid of the pair, stacks to one and leaves an empty vanilla
     * bucket behind when used in crafting.
     */
    private static Reg.Handle<BucketItem> bucket(String name, Supplier<ClassicFluid.Pair> fluid) {
        return RalveTix.REG.item(name,
                props -> new BucketItem(fluid.get().source().get(), props),
                () -> new Item.Properties().craftRemainder(Items.BUCKET).stacksTo(1));
    }
}
