// Stand-in for the base mod's com.hbm.blocks.ModBlocks: only what ralvetix calls.
package com.hbm.blocks;

import com.hbm.blocks.fluid.BlockSchrabidic;
import com.hbm.blocks.fluid.ClassicFluid;
import com.hbm.blocks.generic.BlockBobble;
import com.hbm.blocks.generic.BlockDepth;
import com.hbm.blocks.generic.BlockPlushie;
import com.hbm.blocks.generic.BlockStalactite;
import com.hbm.blocks.generic.BlockStalagmite;
import com.hbm.blocks.machine.fusion.MachineFusionTorus;
import com.hbm.blocks.multiblock.BlockMultiblockCell;
import com.hbm.blocks.multiblock.CellBuckets;
import com.hbm.inventory.fluid.NTMFluids;
import com.hbm.items.block.ItemBlockPlushie;
import com.hbm.items.block.ItemBlockTrinket;
import com.hbm.registration.ItemFamily;
import com.hbm.registration.Reg;
import com.hbm.registration.RegistryHandle;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class ModBlocks {
    private static final Reg.Namespace REG = Reg.in("hbm");

    public static final Reg.Handle<Block> BASALT = block("basalt");
    public static final Reg.Handle<Block> BLOCK_METEOR = block("block_meteor");
    public static final Reg.Handle<Block> BOMB_MULTI = block("bomb_multi");
    public static final Reg.Handle<Block> CHARGE_C4 = block("charge_c4");
    public static final Reg.Handle<Block> CHARGE_DYNAMITE = block("charge_dynamite");
    public static final Reg.Handle<Block> CHARGE_MINER = block("charge_miner");
    public static final Reg.Handle<Block> CHARGE_SEMTEX = block("charge_semtex");
    public static final Reg.Handle<Block> CLUSTER_DEPTH_IRON = block("cluster_depth_iron");
    public static final Reg.Handle<Block> CLUSTER_DEPTH_TITANIUM = block("cluster_depth_titanium");
    public static final Reg.Handle<Block> CLUSTER_DEPTH_TUNGSTEN = block("cluster_depth_tungsten");
    public static final Reg.Handle<Block> DET_CHARGE = block("det_charge");
    public static final Reg.Handle<Block> DET_NUKE = block("det_nuke");
    public static final Reg.Handle<Block> DYNAMITE = block("dynamite");
    public static final Reg.Handle<Block> EMP_BOMB = block("emp_bomb");
    public static final Reg.Handle<Block> FIREWORKS = block("fireworks");
    public static final Reg.Handle<Block> FISSURE_BOMB = block("fissure_bomb");
    public static final Reg.Handle<Block> FLAME_WAR = block("flame_war");
    public static final Reg.Handle<Block> FLOAT_BOMB = block("float_bomb");
    public static final Reg.Handle<Block> GAS_ASBESTOS = block("gas_asbestos");
    public static final Reg.Handle<Block> GAS_RADON = block("gas_radon");
    public static final Reg.Handle<Block> MACHINE_EXCAVATOR = block("machine_excavator");
    public static final Reg.Handle<Block> MINE_AP = block("mine_ap");
    public static final Reg.Handle<Block> MINE_FAT = block("mine_fat");
    public static final Reg.Handle<Block> MINE_HE = block("mine_he");
    public static final Reg.Handle<Block> MINE_NAVAL = block("mine_naval");
    public static final Reg.Handle<Block> MINE_SHRAP = block("mine_shrap");
    public static final Reg.Handle<Block> NUKE_BOY = block("nuke_boy");
    public static final Reg.Handle<Block> NUKE_FLEIJA = block("nuke_fleija");
    public static final Reg.Handle<Block> NUKE_FSTBMB = block("nuke_fstbmb");
    public static final Reg.Handle<Block> NUKE_GADGET = block("nuke_gadget");
    public static final Reg.Handle<Block> NUKE_MAN = block("nuke_man");
    public static final Reg.Handle<Block> NUKE_MIKE = block("nuke_mike");
    public static final Reg.Handle<Block> NUKE_N2 = block("nuke_n2");
    public static final Reg.Handle<Block> NUKE_PROTOTYPE = block("nuke_prototype");
    public static final Reg.Handle<Block> NUKE_SOLINIUM = block("nuke_solinium");
    public static final Reg.Handle<Block> NUKE_TSAR = block("nuke_tsar");
    public static final Reg.Handle<Block> ORE_ALEXANDRITE = block("ore_alexandrite");
    public static final Reg.Handle<Block> ORE_BASALT_ASBESTOS = block("ore_basalt_asbestos");
    public static final Reg.Handle<Block> ORE_BASALT_GEM = block("ore_basalt_gem");
    public static final Reg.Handle<Block> ORE_BEDROCK_OIL = block("ore_bedrock_oil");
    public static final Reg.Handle<Block> ORE_DEPTH_BORAX = block("ore_depth_borax");
    public static final Reg.Handle<Block> ORE_DEPTH_CINNABAR = block("ore_depth_cinnabar");
    public static final Reg.Handle<Block> ORE_DEPTH_ZIRCONIUM = block("ore_depth_zirconium");
    public static final Reg.Handle<Block> ORE_DEPTH_NETHER_NEODYMIUM = block("ore_depth_nether_neodymium");
    public static final Reg.Handle<Block> MOON_TURF = block("moon_turf");
    public static final Reg.Handle<Block> ORE_OIL = block("ore_oil");
    public static final Reg.Handle<Block> ORE_OIL_EMPTY = block("ore_oil_empty");
    public static final Reg.Handle<Block> ORE_SELLAFIELD_DIAMOND = block("ore_sellafield_diamond");
    public static final Reg.Handle<Block> PLANT_DEAD = block("plant_dead");
    public static final Reg.Handle<Block> PLANT_DEAD_FLOWER = block("plant_dead_flower");
    public static final Reg.Handle<Block> PLANT_DEAD_GRASS = block("plant_dead_grass");
    public static final Reg.Handle<Block> SELLAFIELD_BEDROCK = block("sellafield_bedrock");
    public static final Reg.Handle<Block> SELLAFIELD_SLAKED = block("sellafield_slaked");
    public static final Reg.Handle<Block> SEMTEX = block("semtex");
    public static final Reg.Handle<Block> STONE_KEYHOLE = block("stone_keyhole");
    public static final Reg.Handle<Block> STONE_RESOURCE_BAUXITE = block("stone_resource_bauxite");
    public static final Reg.Handle<Block> STONE_RESOURCE_HEMATITE = block("stone_resource_hematite");
    public static final Reg.Handle<Block> STONE_RESOURCE_MALACHITE = block("stone_resource_malachite");
    public static final Reg.Handle<Block> STONE_RESOURCE_SULFUR = block("stone_resource_sulfur");
    public static final Reg.Handle<Block> SULFURIC_ACID_BLOCK = block("sulfuric_acid_block");
    public static final Reg.Handle<Block> THERM_ENDO = block("therm_endo");
    public static final Reg.Handle<Block> THERM_EXO = block("therm_exo");
    public static final Reg.Handle<Block> TNT_NTM = block("tnt_ntm");
    public static final Reg.Handle<Block> VOLCANIC_LAVA_BLOCK = block("volcanic_lava_block");
    public static final Reg.Handle<Block> VOLCANO_CORE = block("volcano_core");
    public static final Reg.Handle<Block> VOLCANO_RAD_CORE = block("volcano_rad_core");
    public static final Reg.Handle<BlockDepth> STONE_DEPTH = REG.blockItem("stone_depth", BlockDepth::new, BlockBehaviour.Properties::of);
    public static final Reg.Handle<BlockStalactite> STALACTITE_SULFUR = REG.blockItem("stalactite_sulfur", BlockStalactite::new, BlockBehaviour.Properties::of);
    public static final Reg.Handle<BlockStalagmite> STALAGMITE_SULFUR = REG.blockItem("stalagmite_sulfur", BlockStalagmite::new, BlockBehaviour.Properties::of);
    public static final Reg.Handle<BlockMultiblockCell> MULTIBLOCK_CELL = REG.block("multiblock_cell", BlockMultiblockCell::new,
            () -> BlockBehaviour.Properties.of().strength(5.0F, 6.0F).noOcclusion());
    public static final Reg.Handle<MachineFusionTorus> FUSION_TORUS = REG.blockItem("fusion_torus", MachineFusionTorus::new, BlockBehaviour.Properties::of);

    public static final ClassicFluid.Pair SCHRABIDIC_FLUID = Reg.classicFluid("schrabidic_fluid", new ClassicFluid.Spec(
            ClassicFluid.Physics.WATER, 4, 5, 1000, true, ResourceLocation.fromNamespaceAndPath("hbm", "block/fluid/schrabidic"),
            () -> ModBlocks.SCHRABIDIC_BLOCK.get(), () -> ItemStack.EMPTY, () -> NTMFluids.byName("SCHRABIDIC")));
    public static final Reg.Handle<BlockSchrabidic> SCHRABIDIC_BLOCK = REG.block("schrabidic_block",
            p -> new BlockSchrabidic(SCHRABIDIC_FLUID.source().get(), p), () -> BlockBehaviour.Properties.of().noCollission().replaceable());

    public static final Reg.Handle<BlockPlushie> PLUSHIE = REG.block("plushie", BlockPlushie::new, () -> BlockBehaviour.Properties.of().noOcclusion());
    public static final ItemFamily<BlockPlushie.PlushieType, ItemBlockPlushie> PLUSHIES = REG.family(BlockPlushie.PlushieType.values(),
            t -> "plushie_" + t.name().toLowerCase(Locale.ROOT), (p, t) -> new ItemBlockPlushie(PLUSHIE.get(), p, t), Item.Properties::new);
    public static final Reg.Handle<BlockBobble> BOBBLEHEAD = REG.block("bobblehead", BlockBobble::new, () -> BlockBehaviour.Properties.of().noOcclusion());
    public static final ItemFamily<BlockBobble.BobbleType, ItemBlockTrinket<BlockBobble.BobbleType>> BOBBLEHEADS = REG.family(
            BlockBobble.BobbleType.values(), t -> "bobblehead_" + t.name().toLowerCase(Locale.ROOT),
            (p, t) -> new ItemBlockTrinket<>(BOBBLEHEAD.get(), p, t), Item.Properties::new);

    private ModBlocks() {}

    private static Reg.Handle<Block> block(String name) {
        return REG.blockItem(name, Block::new, BlockBehaviour.Properties::of);
    }

    public static RegistryHandle<? extends BlockMultiblockCell> addonPlainCell(Reg.Namespace ns, String name, CellBuckets.Plain plain) {
        return ns.block(name, BlockMultiblockCell::new, () -> BlockBehaviour.Properties.of().mapColor(plain.color())
                .strength(plain.hardness(), plain.resistance()).lightLevel(s -> plain.light()).noOcclusion());
    }
}
