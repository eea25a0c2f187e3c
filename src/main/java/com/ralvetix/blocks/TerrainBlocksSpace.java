/*
 * Registers the space terrain blocks: rocks, silts and sands, planks, flesh spikes, three geysers,
 * three fluids with their fluid blocks, and the algae film. Most get a block item through
 * blockItem, and the volcanic geyser and the fluid blocks go through block without one. Shared
 * property presets keep repeated strength, sound and color settings in one place. Each fluid pair
 * is declared before its fluid block, because fluidBlock captures the pair, while the pair reaches
 * its block and bucket only through suppliers. A static initializer then places the algae film and
 * flesh spikes into core creative tabs after named core entries.
 */
package com.ralvetix.blocks;

import com.hbm.blocks.fluid.ClassicFluid;
import com.hbm.blocks.generic.BlockFallingBase;
import com.hbm.blocks.generic.BlockStalactite;
import com.hbm.blocks.generic.BlockStalagmite;
import com.hbm.inventory.fluid.NTMFluids;
import com.hbm.items.CreativeContents;
import com.hbm.items.DescBlockItem;
import com.hbm.lib.Library;
import com.hbm.registration.Reg;
import com.ralvetix.RalveTix;
import com.ralvetix.blocks.fluid.GenericFluidBlock;
import com.ralvetix.blocks.generic.BlockFallingTint;
import com.ralvetix.blocks.generic.BlockGeysirVolcanic;
import com.ralvetix.blocks.machine.BlockAlgaeFilm;
import com.ralvetix.inventory.fluid.FluidsSpace;
import com.ralvetix.items.TerrainItemsSpace;

import java.util.function.Function;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

public final class TerrainBlocksSpace {

    private static final TagKey<Item> STONES = TagKey.create(Registries.ITEM,
            ResourceLocation.fromNamespaceAndPath("c", "stones"));

    // Duna
    public static final Reg.Handle<Block> DUNA_ROCK =
            RalveTix.REG.blockItem("duna_rock", Block::new, () -> rock(1.5F, 6.0F));

    // Eve
    public static final Reg.Handle<BlockFallingBase> EVE_SILT =
            RalveTix.REG.blockItem("eve_silt", BlockFallingBase::new, () -> sand(0.5F, 0.5F));
    /**
     * Uses the same rock preset as the Duna rock and Ike regolith, 1.5 hardness and 6.0
     * resistance, so all three need the correct tool to drop.
     */
    public static final Reg.Handle<Block> EVE_ROCK =
            RalveTix.REG.blockItem("eve_rock", Block::new, () -> rock(1.5F, 6.0F));

    // Laythe
    public static final Reg.Handle<BlockFallingTint> LAYTHE_SILT =
            RalveTix.REG.blockItem("laythe_silt", BlockFallingTint::new, () -> sand(0.5F, 0.5F));
    /**
     * Takes the wood map color and lava ignition of the planks but a stone sound, with 2.0
     * hardness and resistance and no correct-tool requirement.
     */
    public static final Reg.Handle<Block> LAYTHE_ROOT =
            RalveTix.REG.blockItem("laythe_root", Block::new,
                    () -> BlockBehaviour.Properties.of().mapColor(MapColor.WOOD)
                            .strength(2.0F, 2.0F).sound(SoundType.STONE).ignitedByLava());

    // Ike
    public static final Reg.Handle<Block> IKE_REGOLITH =
            RalveTix.REG.blockItem("ike_regolith", Block::new, () -> rock(1.5F, 6.0F));

    /**
     * Soft block with 1.0 hardness and resistance and a snow sound, harvestable without the
     * correct tool.
     */
    public static final Reg.Handle<Block> TUMOR =
            RalveTix.REG.blockItem("tumor", Block::new, () -> BlockBehaviour.Properties.of()
                    .mapColor(MapColor.CLAY).strength(1.0F, 1.0F).sound(SoundType.SNOW));

    /**
     * Registered as stalagmite_flesh through fleshSpike, which shares one non-colliding,
     * non-occluding preset with the stalactite below.
     */
    public static final Reg.Handle<BlockStalagmite> STALAGMITE_FLESH = fleshSpike("stalagmite", BlockStalagmite::new);
    public static final Reg.Handle<BlockStalactite> STALACTITE_FLESH = fleshSpike("stalactite", BlockStalactite::new);

    // Rubber silt keeps SoundType.GRAVEL, so it does not use sand().
    public static final Reg.Handle<Block> RUBBER_SILT =
            RalveTix.REG.blockItem("rubber_silt", Block::new,
                    () -> BlockBehaviour.Properties.of().mapColor(MapColor.SAND)
                            .strength(1.0F, 0.6F).sound(SoundType.GRAVEL));
    /**
     * Uses the falling sand preset with rubber silt's 1.0 and 0.6 strength, not the 0.5 pair of
     * the planet silts.
     */
    public static final Reg.Handle<BlockFallingBase> VINYL_SAND =
            RalveTix.REG.blockItem("vinyl_sand", BlockFallingBase::new, () -> sand(1.0F, 0.6F));
    /**
     * Vinyl and PVC planks come from one helper, so both get identical wood properties and can be
     * ignited by lava.
     */
    public static final Reg.Handle<Block> VINYL_PLANKS = planks("vinyl_planks");
    public static final Reg.Handle<Block> PVC_PLANKS = planks("pvc_planks");

    // Geysers; the volcanic one is registered without an item.
    public static final Reg.Handle<BlockGeysirVolcanic> GEYSIR_VOLCANIC =
            RalveTix.REG.block("geysir_volcanic", BlockGeysirVolcanic::new,
                    () -> BlockBehaviour.Properties.of().mapColor(MapColor.STONE)
                            .strength(2.0F, 2.0F).sound(SoundType.STONE).lightLevel(s -> 15)
                            .noLootTable().requiresCorrectToolForDrops());
    /**
     * Electric and chloric geysers share the geysir preset. It matches the volcanic geyser's
     * inline properties except for noLootTable, and both of these get block items.
     */
    public static final Reg.Handle<BlockVolcanoV2> GEYSIR_ELECTRIC =
            RalveTix.REG.blockItem("geysir_electric", BlockVolcanoV2::new, TerrainBlocksSpace::geysir);
    public static final Reg.Handle<BlockGeysierDCM> GEYSIR_CHLORIC =
            RalveTix.REG.blockItem("geysir_chloric", BlockGeysierDCM::new, TerrainBlocksSpace::geysir);

    // Mercury
    public static final ClassicFluid.Pair MERCURY_FLUID = fluid("mercury_fluid",
            1840, 5, "mercury", () -> TerrainBlocksSpace.MERCURY_BLOCK.get(),
            () -> new ItemStack(TerrainItemsSpace.BUCKET_MERCURY.get()), () -> NTMFluids.MERCURY);
    /**
     * Must follow MERCURY_FLUID, because fluidBlock calls the pair's source inside its factory.
     * MERCURY_FLUID reaches this handle only through a supplier, since reading the field directly
     * in its initializer would see null during class initialization.
     */
    public static final Reg.Handle<GenericFluidBlock> MERCURY_BLOCK =
            fluidBlock("mercury_block", MERCURY_FLUID, "mercury");

    /**
     * Bromine is the densest and most viscous of the three fluids, at 3000 and 15. Its bucket
     * fluid comes from FluidsSpace.bromine() rather than a core fluid.
     */
    public static final ClassicFluid.Pair BROMINE_FLUID = fluid("bromine_fluid",
            3000, 15, "bromine", () -> TerrainBlocksSpace.BROMINE_BLOCK.get(),
            () -> new ItemStack(TerrainItemsSpace.BUCKET_BROMINE.get()), () -> FluidsSpace.bromine());
    public static final Reg.Handle<GenericFluidBlock> BROMINE_BLOCK =
            fluidBlock("bromine_block", BROMINE_FLUID, "bromine");
    /**
     * CCL copies mercury's 1840 density and 5 viscosity and differs only in names, texture, bucket
     * and bucket fluid.
     */
    public static final ClassicFluid.Pair CCL_FLUID = fluid("ccl_fluid",
            1840, 5, "ccl", () -> TerrainBlocksSpace.CCL_BLOCK.get(),
            () -> new ItemStack(TerrainItemsSpace.BUCKET_CCL.get()), () -> FluidsSpace.ccl());
    public static final Reg.Handle<GenericFluidBlock> CCL_BLOCK =
            fluidBlock("ccl_block", CCL_FLUID, "ccl");

    // Algae film, with a two-line description item.
    public static final Reg.Handle<BlockAlgaeFilm> ALGAE_FILM =
            RalveTix.REG.blockItem("algae_film", BlockAlgaeFilm::new,
                    () -> BlockBehaviour.Properties.of().mapColor(MapColor.METAL)
                            .strength(5.0F, 6.0F).requiresCorrectToolForDrops().noOcclusion(),
                    (block, props) -> new DescBlockItem(block, props, 2));

    static {
        // Each insert anchors on a core item id and passes a stack supplier, so the handle is read
        // only when the supplier is called, not while this initializer runs.
        CreativeContents.insertAfter(CreativeContents.Tab.MACHINES,
                Library.id("gas_explosive"), () -> new ItemStack(ALGAE_FILM.get()));
        // The flesh stalagmite goes right after the asbestos stalagmite in the blocks tab, and the
        // next call puts the stalactite after its asbestos counterpart.
        CreativeContents.insertAfter(CreativeContents.Tab.BLOCKS,
                Library.id("stalagmite_asbestos"), () -> new ItemStack(STALAGMITE_FLESH.get()));
        CreativeContents.insertAfter(CreativeContents.Tab.BLOCKS,
                Library.id("stalactite_asbestos"), () -> new ItemStack(STALACTITE_FLESH.get()));
    }

    private TerrainBlocksSpace() {}

    /**
     * Both spikes get 0.5 hardness and 1.2 resistance, no collision or occlusion, a forced solid
     * state and a correct-tool requirement. The factory decides which spike class is built.
     */
    private static <B extends Block> Reg.Handle<B> fleshSpike(String kind, Function<BlockBehaviour.Properties, B> factory) {
        var texture = "block/" + kind + ".flesh";
        var key = "tile." + kind + ".flesh.name";
        // The registry name is kind plus _flesh, so stalactite becomes stalactite_flesh.
        return RalveTix.REG.blockItem(kind + "_flesh", factory,
                () -> BlockBehaviour.Properties.of().mapColor(MapColor.STONE)
                        .strength(0.5F, 1.2F).sound(SoundType.STONE).noOcclusion()
                        .noCollission().forceSolidOn().requiresCorrectToolForDrops());
    }

    // --- Property presets ---

    private static BlockBehaviour.Properties rock(float hardness, float resistance) {
        // Stone color and sound plus a correct-tool requirement; only strength varies per caller.
        return BlockBehaviour.Properties.of().mapColor(MapColor.STONE)
                .strength(hardness, resistance).sound(SoundType.STONE).requiresCorrectToolForDrops();
    }

    private static BlockBehaviour.Properties sand(float hardness, float resistance) {
        // Sand color and sound with no tool requirement, used only by the eve silt, laythe silt
        // and vinyl sand entries.
        return BlockBehaviour.Properties.of().mapColor(MapColor.SAND)
                .strength(hardness, resistance).sound(SoundType.SAND);
    }

    private static BlockBehaviour.Properties geysir() {
        // Light level 15 for every state, the highest block light value.
        return BlockBehaviour.Properties.of().mapColor(MapColor.STONE)
                .strength(2.0F, 2.0F).sound(SoundType.STONE).lightLevel(s -> 15).requiresCorrectToolForDrops();
    }

    private static Reg.Handle<Block> planks(String n) {
        return RalveTix.REG.blockItem(n, Block::new,
                () -> BlockBehaviour.Properties.of().mapColor(MapColor.WOOD)
                        .strength(1.0F, 0.6F).sound(SoundType.WOOD).ignitedByLava());
    }

    // --- Fluids ---

    private static ClassicFluid.Pair fluid(String name, int density, int viscosity, String texture,
                                           java.util.function.Supplier<GenericFluidBlock> block,
                                           java.util.function.Supplier<ItemStack> bucket,
                                           java.util.function.Supplier<Fluid> bucketFluid) {
        // Maps the helper's density-then-viscosity order onto the spec's viscosity-then-density
        // slots. For mercury this gives Spec(WATER, 8, 5, 1840, true,
        // ralvetix:block/fluid/mercury, ...), and the block, bucket and bucket-fluid suppliers
        // pass through unread.
        return RalveTix.REG.classicFluid(name, new ClassicFluid.Spec(ClassicFluid.Physics.WATER, 8, viscosity,
                density, true, ResourceLocation.fromNamespaceAndPath("ralvetix", "block/fluid/" + texture),
                block, bucket, bucketFluid));
    }

    /** Replaceable, no-collision fluid block body bound to the fluid's source. */
    private static Reg.Handle<GenericFluidBlock> fluidBlock(String name, ClassicFluid.Pair fluid, String texture) {
        // The fluid source is fetched inside the factory lambda, so it is read when the block is
        // constructed, not when this helper is called. Zero hardness with 300 resistance, a
        // DESTROY push reaction and no loot table give a body that pistons break and that drops
        // nothing.
        return RalveTix.REG.block(name, props -> new GenericFluidBlock(fluid.source().get(), props),
                () -> BlockBehaviour.Properties.of().mapColor(MapColor.WATER).replaceable().noCollission()
                        .strength(0.0F, 300.0F).pushReaction(PushReaction.DESTROY)
                        .noLootTable().liquid().sound(SoundType.EMPTY));
    }

}
