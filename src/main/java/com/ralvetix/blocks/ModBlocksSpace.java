package com.ralvetix.blocks;

import com.hbm.items.CreativeContents;
import com.hbm.lib.Library;
import com.hbm.registration.Reg;
import com.ralvetix.RalveTix;
import com.ralvetix.blocks.machine.MachineMilkReformer;

import net.minecraft.util.ColorRGBA;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ColoredFallingBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

/**
 * Core space blocks: the bodies' stones, soils and resource stones, and the milk reformer. Loaded
 * in the base batch, so the world generators and later holders can name these handles.
 */
public final class ModBlocksSpace {

    // Mun
    public static final Reg.Handle<Block> MOON_ROCK = rock("moon_rock");

    // Duna; the sands fall like sand and shed rust-red dust.
    public static final Reg.Handle<ColoredFallingBlock> DUNA_SANDS =
            RalveTix.REG.blockItem("duna_sands", props -> new ColoredFallingBlock(new ColorRGBA(0xFF9C4A2A), props),
                    () -> BlockBehaviour.Properties.of().mapColor(MapColor.SAND)
                            .strength(0.5F, 0.5F).sound(SoundType.SAND));
    /**
     * Duna cobble is built like the other plain rocks, not like the falling sands above it.
     */
    public static final Reg.Handle<Block> DUNA_COBBLE = rock("duna_cobble");
    /**
     * Ferric clay does not require the correct tool, so it drops by hand, unlike the rocks.
     */
    public static final Reg.Handle<Block> FERRIC_CLAY =
            RalveTix.REG.blockItem("ferric_clay", Block::new,
                    () -> BlockBehaviour.Properties.of().mapColor(MapColor.CLAY)
                            .strength(0.6F, 0.6F).sound(SoundType.GRAVEL));
    /** Frozen carbon dioxide of the Duna poles; FluidContainersSpace turns it into CO2. */
    public static final Reg.Handle<Block> DRY_ICE =
            RalveTix.REG.blockItem("dry_ice", Block::new,
                    () -> BlockBehaviour.Properties.of().mapColor(MapColor.ICE)
                            .strength(0.5F, 0.5F).sound(SoundType.SNOW));

    // Ike, Dres, Moho, Minmus
    public static final Reg.Handle<Block> IKE_STONE = rock("ike_stone");
    public static final Reg.Handle<Block> DRES_ROCK = rock("dres_rock");
    public static final Reg.Handle<Block> MOHO_REGOLITH = rock("moho_regolith");
    public static final Reg.Handle<Block> MOHO_STONE = rock("moho_stone");
    public static final Reg.Handle<Block> MINMUS_REGOLITH = rock("minmus_regolith");
    public static final Reg.Handle<Block> MINMUS_STONE = rock("minmus_stone");
    public static final Reg.Handle<Block> MINMUS_SMOOTH = rock("minmus_smooth");

    // Resource stones laid down in the strata
    public static final Reg.Handle<Block> STONE_RESOURCE_CALCIUM = rock("stone_resource_calcium");
    public static final Reg.Handle<Block> STONE_RESOURCE_CONGLOMERATE = rock("stone_resource_conglomerate");

    /** Its block entity type is ModBlockEntitiesSpace.MILK_REFORMER. */
    public static final Reg.Handle<MachineMilkReformer> MACHINE_MILK_REFORMER =
            RalveTix.REG.blockItem("machine_milk_reformer", MachineMilkReformer::new,
                    () -> BlockBehaviour.Properties.of().mapColor(MapColor.METAL)
                            .strength(5.0F, 6.0F).requiresCorrectToolForDrops().noOcclusion());

    static {
        // The Duna, Ike, Dres, Moho and Minmus blocks are listed by FloraBlocksSpace after
        // moon_turf; the ones it leaves out are listed here. The milk reformer is the anchor the
        // cryo distiller follows.
        CreativeContents.insertAfter(CreativeContents.Tab.BLOCKS, Library.id("moon_turf"),
                () -> new ItemStack(MOON_ROCK.get()));
        // Both resource stones are inserted after bauxite. How the two stand relative to each
        // other depends on how insertAfter places a second entry after the same anchor.
        CreativeContents.insertAfter(CreativeContents.Tab.BLOCKS, Library.id("stone_resource_bauxite"),
                () -> new ItemStack(STONE_RESOURCE_CALCIUM.get()));
        CreativeContents.insertAfter(CreativeContents.Tab.BLOCKS, Library.id("stone_resource_bauxite"),
                () -> new ItemStack(STONE_RESOURCE_CONGLOMERATE.get()));
        // The milk reformer goes in the machines tab after the deuterium tower.
        CreativeContents.insertAfter(CreativeContents.Tab.MACHINES, Library.id("machine_deuterium_tower"),
                () -> new ItemStack(MACHINE_MILK_REFORMER.get()));
    }

    /**
     * This class only holds static handles and is never instantiated.
     */
    private ModBlocksSpace() {}

    /**
     * These are the shared settings for every plain stone here: hardness 1.5, blast resistance 10,
     * stone sound, and drops only with the correct tool. A change here changes all of them.
     */
    private static Reg.Handle<Block> rock(String name) {
        return RalveTix.REG.blockItem(name, Block::new,
                () -> BlockBehaviour.Properties.of().mapColor(MapColor.STONE)
                        .strength(1.5F, 10.0F).sound(SoundType.STONE).requiresCorrectToolForDrops());
    }
}
