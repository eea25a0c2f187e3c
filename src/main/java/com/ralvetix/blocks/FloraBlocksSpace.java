/*
 * Registers the space flora blocks and their items through RalveTix.REG, each stored as a static
 * handle with its block properties built inside a supplier. Small factory methods share property
 * sets across families. The enums drive loops that fill handle arrays indexed by ordinal. Soil and
 * atmosphere rules are passed into the plant blocks as method references, which read other handles
 * only when they run. Static blocks run in source order after the fields above them, and the last
 * one places the handles into creative tabs next to existing entries.
 */
package com.ralvetix.blocks;

import com.hbm.inventory.fluid.NTMFluids;
import com.hbm.items.CreativeContents;
import com.hbm.lib.Library;
import com.hbm.registration.NeoForgeRegistrar;
import com.hbm.registration.Reg;
import com.ralvetix.RalveTix;
import com.ralvetix.blocks.generic.BlockRubberPlant;
import com.ralvetix.blocks.generic.BlockTallPlantWater;
import com.ralvetix.blocks.generic.BlockWildFlower;
import com.ralvetix.client.model.CoralModel;
import com.ralvetix.client.model.KelpModel;
import com.ralvetix.dim.tekto.TTree;
import com.ralvetix.dim.trait.CBT_Atmosphere;
import com.ralvetix.inventory.fluid.FluidsSpace;
import com.ralvetix.items.TerrainItemsSpace;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.VineBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

/**
 * Flora: laythe water plants and coral, rubber and vinyl plants, crops,
 * saplings, logs and leaves.
 */
public final class FloraBlocksSpace {
    /**
     * Holds only static handles and helpers, so it is never instantiated.
     */
    private FloraBlocksSpace() {}

    private static final String SPIKE = "models/plant_spike.obj";
    private static final String[] SPIKE_PARTS = {"cube", "cube.001", "cube.002", "cube.003", "cube.004", "cube.005"};

    // Plants
    public static final Reg.Handle<BlockTallPlantWater> PLANT_TALL_LAYTHE = RalveTix.REG.blockItem("plant_tall_laythe",
            BlockTallPlantWater::new, FloraBlocksSpace::waterPlant);
    /**
     * Uses the same waterPlant properties as the tall plant, and also attaches the kelp model
     * family, which the supplier creates only when the registrar asks for it.
     */
    public static final Reg.Handle<BlockKelp> LAYTHE_KELP = RalveTix.REG.blockItem("laythe_kelp", BlockKelp::new,
            FloraBlocksSpace::waterPlant).bakedBy(() -> new KelpModel.Family());

    /**
     * The int becomes a constant light level for every state of the block: seagrass gives 0 and
     * glowgrass gives 15, the highest vanilla light level.
     */
    public static final Reg.Handle<BlockWaterPlant> LAYTHE_SEAGRASS = waterGrass("laythe_seagrass", 0);
    public static final Reg.Handle<BlockWaterPlant> LAYTHE_GLOWGRASS = waterGrass("laythe_glowgrass", 15);

    // Coral
    public enum Coral {
        TUBE, BRAIN, BUBBLE, FIRE, HORN;

        /** Lower-case name used in the registry names and textures. */
        public String id() {
            // Locale.ROOT keeps registry names stable on any machine; under a Turkish default
            // locale, "FIRE" would otherwise lower-case to a dotless-i form instead of "fire".
            return name().toLowerCase(Locale.ROOT);
        }
    }

    /**
     * The array is sized from the enum and filled by ordinal below, so
     * LAYTHE_CORAL[Coral.FIRE.ordinal()] is slot 3, holding "laythe_coral_fire". Adding a constant
     * adds a registration, and reordering the constants changes only the slots, not the names.
     */
    @SuppressWarnings("unchecked")
    public static final Reg.Handle<BlockCoral>[] LAYTHE_CORAL = new Reg.Handle[Coral.values().length];
    @SuppressWarnings("unchecked")
    public static final Reg.Handle<Block>[] LAYTHE_CORAL_BLOCK = new Reg.Handle[Coral.values().length];
    static {
        for (Coral coral : Coral.values()) {
            String sheet = "block/laythe_coral." + coral.id();
            // Each coral plant shares one coral model family supplier and the water-plant
            // properties.
            LAYTHE_CORAL[coral.ordinal()] = RalveTix.REG.blockItem(
                    "laythe_coral_" + coral.id(), BlockCoral::new, FloraBlocksSpace::waterPlant).bakedBy(() -> new CoralModel.Family());
        }
        for (Coral coral : Coral.values()) {
            // Coral blocks are plain full blocks that break with a pushing piston instead of
            // moving.
            LAYTHE_CORAL_BLOCK[coral.ordinal()] = RalveTix.REG.blockItem(
                    "laythe_coral_block_" + coral.id(), Block::new, () -> BlockBehaviour.Properties
                            .of().mapColor(MapColor.PLANT).strength(0.5F, 0.5F).sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY));
        }
    }

    // Rubber plants
    public enum RubberPlant { GRASS, FERN, SHRUB }

    @SuppressWarnings("unchecked")
    public static final Reg.Handle<BlockRubberPlant>[] RUBBER_PLANT = new Reg.Handle[RubberPlant.values().length];
    static {
        for (RubberPlant plant : RubberPlant.values()) {
            String sheet = "block/rubber_plant." + plant.name().toLowerCase(Locale.ROOT);
            // For example, SHRUB registers "rubber_plant_shrub". The soil rule is passed as a
            // method reference, so RUBBER_GRASS and RUBBER_FARMLAND, which are declared further
            // down, are not read here.
            RUBBER_PLANT[plant.ordinal()] = RalveTix.REG.blockItem(
                    "rubber_plant_" + plant.name().toLowerCase(Locale.ROOT),
                    props -> new BlockRubberPlant(props, FloraBlocksSpace::rubberSoil),
                    () -> BlockBehaviour.Properties.of().mapColor(MapColor.PLANT).replaceable().noCollission()
                            .instabreak().sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY));
        }
    }
    /**
     * Accepts rubber grass, rubber silt or rubber farmland. Each get() needs those blocks already
     * registered, so this may only run once registration is done.
     */
    private static boolean rubberSoil(BlockState state) {
        return state.is(RUBBER_GRASS.get()) || state.is(TerrainBlocksSpace.RUBBER_SILT.get()) || state.is(RUBBER_FARMLAND.get());
    }

    // Farmables
    public static final Reg.Handle<BlockWildFlower> PLANT_FLOWER_STRAWBERRY = wildFlower("strawberry", 6,
            "ralvetix:strawberry", () -> TerrainItemsSpace.STRAWBERRY.get());
    /**
     * The drop supplier defers the item lookup until the flower needs it.
     */
    public static final Reg.Handle<BlockWildFlower> PLANT_FLOWER_MINT = wildFlower("mint", 7,
            "ralvetix:mint_leaves", () -> TerrainItemsSpace.MINT_LEAVES.get());

    /**
     * Strawberry, mint, coffee and tea all require vanilla farmland and breathesAir; paraffin
     * differs in each respect shown below.
     */
    public static final Reg.Handle<BlockCrop> CROP_STRAWBERRY = crop("crop_strawberry", Blocks.FARMLAND::defaultBlockState,
            FloraBlocksSpace::breathesAir, "strawberry", () -> TerrainItemsSpace.STRAWBERRY.get(), true);
    public static final Reg.Handle<BlockCrop> CROP_MINT = crop("crop_mint", Blocks.FARMLAND::defaultBlockState,
            FloraBlocksSpace::breathesAir, "mint", () -> TerrainItemsSpace.MINT_LEAVES.get(), true);
    /**
     * The class-qualified name lets the lambda refer to RUBBER_FARMLAND before its declaration;
     * the handle is read only when the soil supplier is called. Paraffin also uses the Tekto air
     * rule and passes false for the last flag.
     */
    public static final Reg.Handle<BlockCrop> CROP_PARAFFIN = crop("crop_paraffin", () -> FloraBlocksSpace.RUBBER_FARMLAND.get().defaultBlockState(),
            FloraBlocksSpace::breathesTektoAir, "paraffin", () -> TerrainItemsSpace.PARAFFIN_SEEDS.get(), false);
    public static final Reg.Handle<BlockCrop> CROP_COFFEE = crop("crop_coffee", Blocks.FARMLAND::defaultBlockState,
            FloraBlocksSpace::breathesAir, "coffee", () -> TerrainItemsSpace.BEAN_RAW.get(), true);
    public static final Reg.Handle<BlockCrop> CROP_TEA = crop("crop_tea", Blocks.FARMLAND::defaultBlockState,
            FloraBlocksSpace::breathesAir, "tea", () -> TerrainItemsSpace.TEASEEDS.get(), true);

    static {
        // Adds the five crops to the vanilla natural blocks tab. These crops are absent from the
        // after calls at the end of the class.
        for (Reg.Handle<BlockCrop> crop : List.<Reg.Handle<BlockCrop>>of(
                CROP_STRAWBERRY, CROP_MINT, CROP_PARAFFIN, CROP_COFFEE, CROP_TEA)) {
            // The loop variable is effectively final for each pass, so each supplier captures its
            // own crop handle and resolves the item only when the tab is built.
            Supplier<ItemStack> entry = () -> new ItemStack(crop.get().asItem());
            NeoForgeRegistrar.vanillaTabEntries.add(
                    Map.entry(CreativeModeTabs.NATURAL_BLOCKS, entry));
        }
    }
    private static boolean breathesAir(CBT_Atmosphere atmosphere) {
        // Either fluid alone is enough; both checks pass 0.1 to hasFluid.
        return atmosphere.hasFluid(FluidsSpace.earthair(), 0.1) || atmosphere.hasFluid(NTMFluids.OXYGEN, 0.1);
    }
    private static boolean breathesTektoAir(CBT_Atmosphere atmosphere) {
        // Same shape as breathesAir, using Tekto air or chlorine instead of Earth-like air or
        // oxygen.
        return atmosphere.hasFluid(FluidsSpace.tektoair(), 0.1) || atmosphere.hasFluid(NTMFluids.CHLORINE, 0.1);
    }

    // Saplings and logs
    public static final Reg.Handle<BlockNTSapling> SAPLING_VINYL = sapling("sapling_vinyl", 0,
            () -> new TTree(2, 4, 5, 3, 2, false, FloraBlocksSpace.VINYL_LOG, FloraBlocksSpace.PET_LEAVES));
    /**
     * As with the vinyl sapling above, the tree supplier names log and leaf handles declared
     * further down through the class name. It must not be called before those fields are assigned
     * during class initialization.
     */
    public static final Reg.Handle<BlockNTSapling> SAPLING_PVC = sapling("sapling_pvc", 1,
            () -> new TTree(2, 5, 7, 4, 3, false, FloraBlocksSpace.PVC_LOG, FloraBlocksSpace.RUBBER_LEAVES));
    public static final Reg.Handle<RotatedPillarBlock> PRIMED_LOG = log("primed_log", "primed_log");
    public static final Reg.Handle<RotatedPillarBlock> EU_LOG = log("eu_log", "eu_log");
    public static final Reg.Handle<RotatedPillarBlock> BF_LOG = log("bf_log", "bf_log");
    public static final Reg.Handle<RotatedPillarBlock> LATTICE_LOG = log("lattice_log", "rad_log");
    public static final Reg.Handle<RotatedPillarBlock> PVC_LOG = log("pvc_log", "pvc_log");

    // Rubber surfaces
    public static final Reg.Handle<BlockRubberLeaves> RUBBER_LEAVES = leaves("rubber_leaves",
            "ralvetix:leaf_rubber", "ralvetix:sapling_pvc");
    /**
     * Used by rubberSoil, and through it by cactusSoil, as a valid soil.
     */
    public static final Reg.Handle<RubberGrass> RUBBER_GRASS = RalveTix.REG.blockItem("rubber_grass", RubberGrass::new,
            () -> BlockBehaviour.Properties.of().mapColor(MapColor.GRASS).strength(0.5F, 1.5F).sound(SoundType.GRASS));

    public enum RubberTall { CACT, BUSH, FLOWER }

    @SuppressWarnings("unchecked")
    public static final Reg.Handle<BlockRubberPlant>[] RUBBER_TALL = new Reg.Handle[RubberTall.values().length];
    static {
        for (RubberTall tall : RubberTall.values()) {
            String name = tall.name().toLowerCase(Locale.ROOT);
            String sheet = "block/rubber_tall." + name;
            // For example, CACT becomes "rubber_tall_cact". Unlike the rubber plants, these leave
            // out replaceable(), so placing another block into their space does not replace them.
            RUBBER_TALL[tall.ordinal()] = RalveTix.REG.blockItem("rubber_tall_" + name,
                    props -> new BlockRubberPlant(props, FloraBlocksSpace::cactusSoil),
                    () -> BlockBehaviour.Properties.of().mapColor(MapColor.PLANT).noCollission().instabreak()
                            .sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY));
        }
    }
    private static boolean cactusSoil(BlockState state) {
        // Widens rubberSoil by vinyl sand: every soil that rubber plants accept is also accepted
        // here.
        return state.is(TerrainBlocksSpace.VINYL_SAND.get()) || rubberSoil(state);
    }

    /**
     * Serves as soil for both the paraffin crop and rubberSoil; each reads this handle only when
     * it is called.
     */
    public static final Reg.Handle<BlockRubberFarm> RUBBER_FARMLAND = RalveTix.REG.blockItem(
            "rubber_farmland", BlockRubberFarm::new, () -> BlockBehaviour.Properties.of().mapColor(MapColor.SAND).strength(1.0F, 0.6F)
                    .sound(SoundType.GRAVEL));

    // Vinyl
    public static final Reg.Handle<VineBlock> VINYL_VINE = RalveTix.REG.blockItem("vinyl_vine", VineBlock::new,
            () -> BlockBehaviour.Properties.of().mapColor(MapColor.PLANT).replaceable().noCollission()
                    .randomTicks().strength(1.0F, 0.6F).sound(SoundType.GRASS).ignitedByLava().pushReaction(PushReaction.DESTROY));
    public static final Reg.Handle<RotatedPillarBlock> VINYL_LOG = log("vinyl_log", "vinyl_log");
    public static final Reg.Handle<BlockRubberLeaves> PET_LEAVES = leaves("pet_leaves",
            "ralvetix:leaf_pet", "ralvetix:sapling_vinyl");
    /**
     * The spawn predicate always returns false, so no mob spawns on it.
     */
    public static final Reg.Handle<Block> ASTROTURF = RalveTix.REG.blockItem("astroturf", Block::new,
            () -> BlockBehaviour.Properties.of().mapColor(MapColor.GRASS).strength(0.6F, 0.6F).sound(SoundType.GRASS)
                    .isValidSpawn((state, level, pos, type) -> false));

    @SafeVarargs
    private static void after(String anchor, Reg.Handle<? extends Block>... blocks) {
        for (Reg.Handle<? extends Block> block : blocks)
            CreativeContents.insertAfter(CreativeContents.Tab.BLOCKS, Library.id(anchor),
                    () -> new ItemStack(block.get()));
    }

    static {
        after("vinyl_tile_small", TerrainBlocksSpace.VINYL_PLANKS, TerrainBlocksSpace.PVC_PLANKS);
        after("plant_flower_cd1", PLANT_FLOWER_STRAWBERRY, PLANT_FLOWER_MINT);
        after("plant_tall_cd4", PLANT_TALL_LAYTHE, LAYTHE_KELP, LAYTHE_SEAGRASS, LAYTHE_GLOWGRASS);
        // All five coral plants, then all five coral blocks on the next line, go after the same
        // anchor as the laythe water plants.
        after("plant_tall_cd4", LAYTHE_CORAL);
        after("plant_tall_cd4", LAYTHE_CORAL_BLOCK);
        after("plant_dead_fern", RUBBER_PLANT);
        after("moon_turf", SAPLING_VINYL, SAPLING_PVC, ModBlocksSpace.DUNA_SANDS, ModBlocksSpace.DUNA_COBBLE,
                TerrainBlocksSpace.DUNA_ROCK, ModBlocksSpace.DRY_ICE, ModBlocksSpace.FERRIC_CLAY,
                TerrainBlocksSpace.EVE_SILT, TerrainBlocksSpace.EVE_ROCK, TerrainBlocksSpace.LAYTHE_SILT,
                TerrainBlocksSpace.LAYTHE_ROOT, TerrainBlocksSpace.IKE_REGOLITH, ModBlocksSpace.IKE_STONE,
                ModBlocksSpace.DRES_ROCK, ModBlocksSpace.MOHO_REGOLITH, ModBlocksSpace.MOHO_STONE,
                ModBlocksSpace.MINMUS_REGOLITH, ModBlocksSpace.MINMUS_STONE, ModBlocksSpace.MINMUS_SMOOTH);
        after("impact_dirt", TerrainBlocksSpace.TUMOR, PRIMED_LOG, EU_LOG, BF_LOG, LATTICE_LOG, PVC_LOG,
                RUBBER_LEAVES, RUBBER_GRASS, TerrainBlocksSpace.RUBBER_SILT);
        after("impact_dirt", RUBBER_TALL);
        after("impact_dirt", RUBBER_FARMLAND, TerrainBlocksSpace.VINYL_SAND, VINYL_VINE, VINYL_LOG,
                PET_LEAVES, ASTROTURF);
    }

    /**
     * Builds a new Properties object on each call, so waterGrass can add a light level without
     * changing the properties of any other water plant.
     */
    private static BlockBehaviour.Properties waterPlant() {
        return BlockBehaviour.Properties.of().mapColor(MapColor.WATER).replaceable().noCollission().instabreak()
                .sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY);
    }

    private static Reg.Handle<BlockWaterPlant> waterGrass(String name, int light) {
        String sheet = "block/" + name;
        // The light value is captured by the lambda, so every state of the block reports the same
        // level.
        return RalveTix.REG.blockItem(name, BlockWaterPlant::new,
                () -> waterPlant().lightLevel(s -> light));
    }

    private static Reg.Handle<BlockCrop> crop(String name, Supplier<BlockState> soil,
            Predicate<CBT_Atmosphere> atmosphere, String sheet, Supplier<? extends net.minecraft.world.item.Item> seed,
            boolean canHydro) {
        int[] stages = {1, 1, 2, 2, 3, 3, 4, 5};
        // Random ticks are enabled so the crop can advance. The soil, atmosphere rule, seed
        // supplier and flag are handed to BlockCrop unchanged.
        return RalveTix.REG.blockItem(name, props -> new BlockCrop(props, soil, atmosphere, seed, canHydro), () ->
                BlockBehaviour.Properties.of().mapColor(MapColor.PLANT).noCollission()
                        .randomTicks().instabreak().sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY));
    }

    private static Reg.Handle<BlockWildFlower> wildFlower(String type, int meta, String dropId,
            Supplier<? extends net.minecraft.world.item.Item> drop) {
        String sheet = "block/plant_flower." + type;
        String key = "tile.plant_flower." + type + ".name";
        // The registry name comes from the type, so "mint" becomes "plant_flower_mint", and the
        // drop supplier goes to the block.
        return RalveTix.REG.blockItem("plant_flower_" + type, props -> new BlockWildFlower(props, drop), () ->
                BlockBehaviour.Properties.of().mapColor(MapColor.PLANT).noCollission()
                        .noOcclusion().instabreak().sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY));
    }

    private static Reg.Handle<BlockNTSapling> sapling(String name, int meta, Supplier<TTree> tree) {
        String sheet = "block/" + name;
        // Random ticks are what drive the sapling; the TTree supplier is handed on, and the tree
        // is created only when that supplier is called.
        return RalveTix.REG.blockItem(name, props -> new BlockNTSapling(props, tree), () ->
                BlockBehaviour.Properties.of().mapColor(MapColor.PLANT).noCollission().randomTicks()
                        .instabreak().sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY));
    }

    private static Reg.Handle<RotatedPillarBlock> log(String name, String sheets) {
        // RotatedPillarBlock gives the logs an axis property, so they can lie along any axis like
        // vanilla logs.
        return RalveTix.REG.blockItem(name, RotatedPillarBlock::new, () ->
                BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).strength(0.5F, 1.5F).sound(SoundType.WOOD)
                        .ignitedByLava());
    }

    private static Reg.Handle<BlockRubberLeaves> leaves(String name, String leaf, String sapling) {
        // The predicates make these leaves behave like vanilla leaves: only ocelots or parrots may
        // spawn on them, and they do not suffocate, block view or conduct redstone.
        return RalveTix.REG.blockItem(name, BlockRubberLeaves::new, () ->
                BlockBehaviour.Properties.of().mapColor(MapColor.PLANT).strength(0.5F, 1.5F).randomTicks()
                        .sound(SoundType.GRASS).noOcclusion().isValidSpawn((state, level, pos, type) ->
                                Blocks.ocelotOrParrot(state, level, pos, type)).isSuffocating((state, level, pos) -> false)
                        .isViewBlocking((state, level, pos) -> false).isRedstoneConductor((state, level, pos) -> false)
                        .ignitedByLava().pushReaction(PushReaction.DESTROY));
    }
}
