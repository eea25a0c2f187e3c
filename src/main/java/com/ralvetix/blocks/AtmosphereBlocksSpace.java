/*
 * Registers the atmosphere machine blocks with their block items, two standalone items and a
 * three-stage chain of flesh blocks, then places each in a creative tab beside an existing entry.
 * Block properties come from two shared builders, iron for the machines and flesh for the decaying
 * blocks. Every registration passes suppliers rather than finished objects, so properties, blocks
 * and items are built when the registry asks for them. The static block runs once, at class
 * initialisation, after every field above it has been assigned.
 */
package com.ralvetix.blocks;

import com.hbm.inventory.fluid.NTMFluids;
import com.hbm.items.CreativeContents;
import com.hbm.items.DescBlockItem;
import com.hbm.items.machine.ItemFluidContainerInfinite;
import com.hbm.lib.Library;
import com.hbm.registration.Reg;
import com.ralvetix.RalveTix;
import com.ralvetix.blocks.generic.MeltedFlesh;
import com.ralvetix.blocks.machine.AtmoTower;
import com.ralvetix.blocks.machine.BlockAirPump;
import com.ralvetix.blocks.machine.BlockAirScrubber;
import com.ralvetix.blocks.machine.BlockAtmosphereEditor;
import com.ralvetix.blocks.machine.BlockAtmosphericCompressor;
import com.ralvetix.blocks.machine.MachineAtmosphericEmitter;
import com.ralvetix.items.tool.ItemAtmosphereScanner;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

public final class AtmosphereBlocksSpace {

    private AtmosphereBlocksSpace() {}

    private static final String CONCRETE = "hbm:block/concrete";
    /**
     * Metal-coloured properties with the given hardness and blast resistance;
     * requiresCorrectToolForDrops means breaking without a suitable tool drops nothing.
     */
    private static BlockBehaviour.Properties iron(float hardness, float resistance) {
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.METAL)
                .strength(hardness, resistance)
                .requiresCorrectToolForDrops();
    }

    /**
     * Uses the default block item, unlike the scrubber and editor, which supply a DescBlockItem
     * factory.
     */
    public static final Reg.Handle<BlockAirPump> AIR_VENT = RalveTix.REG.blockItem(
            "air_vent", BlockAirPump::new,
            () -> iron(5.0f, 6.0f));

    /**
     * noOcclusion stops this block from hiding neighbouring faces, as with the larger machines
     * below.
     */
    public static final Reg.Handle<BlockAirScrubber> AIR_SCRUBBER = RalveTix.REG.blockItem(
            "air_scrubber", BlockAirScrubber::new,
            () -> iron(5.0f, 6.0f).noOcclusion(),
            (b, p) -> new DescBlockItem(b, p, 1));

    /**
     * The three large machines share double the pump's strength, 10 hardness and 12 resistance.
     */
    public static final Reg.Handle<AtmoTower> MACHINE_ATMO_TOWER = RalveTix.REG.blockItem(
            "machine_atmo_tower", AtmoTower::new,
            () -> iron(10.0f, 12.0f).noOcclusion());
    public static final Reg.Handle<BlockAtmosphericCompressor> MACHINE_ATMO_VENT = RalveTix.REG.blockItem(
            "machine_atmo_vent", BlockAtmosphericCompressor::new,
            () -> iron(10.0f, 12.0f).noOcclusion());
    public static final Reg.Handle<MachineAtmosphericEmitter> MACHINE_ATMO_EMITTER = RalveTix.REG.blockItem(
            "machine_atmo_emitter", MachineAtmosphericEmitter::new,
            () -> iron(10.0f, 12.0f).noOcclusion());
    /**
     * At 1.0 hardness and resistance the editor breaks far more easily than the other machines.
     */
    public static final Reg.Handle<BlockAtmosphereEditor> ATMOSPHERE_EDITOR = RalveTix.REG.blockItem(
            "atmosphere_editor", BlockAtmosphereEditor::new,
            () -> iron(1.0f, 1.0f),
            (b, p) -> new DescBlockItem(b, p, 4, DescBlockItem.Desc.PLAIN));

    /**
     * stacksTo(1) keeps each scanner in its own slot.
     */
    public static final Reg.Handle<ItemAtmosphereScanner> ATMOSPHERE_SCANNER = RalveTix.REG.item(
            "atmosphere_scanner",
            ItemAtmosphereScanner::new,
            () -> new Item.Properties()
                    .stacksTo(1));

    /**
     * The oxygen fluid is handed over as a supplier, so NTMFluids.OXYGEN is read only when that
     * supplier is called.
     */
    public static final Reg.Handle<ItemFluidContainerInfinite> OXY_PINWHEEL = RalveTix.REG.item(
            "oxy_pinwheel",
            p -> new ItemFluidContainerInfinite(p, () -> NTMFluids.OXYGEN, 1),
            Item.Properties::new);

    /**
     * Flesh is soft, is destroyed when a piston pushes it, can be replaced by placing another
     * block into it, and receives random ticks.
     */
    private static BlockBehaviour.Properties flesh() {
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.SNOW)
                .strength(0.1f, 0.3f)
                .sound(SoundType.GRAVEL)
                .noOcclusion()
                .replaceable()
                .randomTicks()
                .pushReaction(PushReaction.DESTROY);
    }

    // Each flesh stage decays into the next one
    public static final Reg.Handle<MeltedFlesh> FLESH_BLOCK = RalveTix.REG.blockItem(
            "flesh_block",
            p -> new MeltedFlesh(p, () -> (Block) AtmosphereBlocksSpace.CHARRED_FLESH_BLOCK.get(), ParticleTypes.SMOKE, ParticleTypes.CLOUD),
            AtmosphereBlocksSpace::flesh);

    /**
     * FLESH_BLOCK above names this field inside a lambda; that qualified reference compiles ahead
     * of the declaration and is not read while FLESH_BLOCK's line runs.
     */
    public static final Reg.Handle<MeltedFlesh> CHARRED_FLESH_BLOCK = RalveTix.REG.blockItem(
            "charred_flesh_block",
            p -> new MeltedFlesh(p, () -> (Block) AtmosphereBlocksSpace.CARBONIZED_FLESH_BLOCK.get(), ParticleTypes.LARGE_SMOKE),
            AtmosphereBlocksSpace::flesh);

    /**
     * Passes null where the earlier stages pass a supplier of the next block, and gives no
     * particle types.
     */
    public static final Reg.Handle<MeltedFlesh> CARBONIZED_FLESH_BLOCK = RalveTix.REG.blockItem(
            "carbonized_flesh_block",
            p -> new MeltedFlesh(p, null),
            AtmosphereBlocksSpace::flesh);

    static {
        // Each stack comes from a supplier, so blocks and items need not exist yet while this
        // static block runs; entries sharing an anchor, like the tower and vent here, leave their
        // relative order to insertAfter.
        CreativeContents.insertAfter(CreativeContents.Tab.MACHINES, Library.id("machine_deuterium_tower"), () -> new ItemStack((ItemLike) MACHINE_ATMO_TOWER.get()));
        CreativeContents.insertAfter(CreativeContents.Tab.MACHINES, Library.id("machine_deuterium_tower"), () -> new ItemStack((ItemLike) MACHINE_ATMO_VENT.get()));
        CreativeContents.insertAfter(CreativeContents.Tab.MACHINES, Library.id("machine_intake"), () -> new ItemStack((ItemLike) MACHINE_ATMO_EMITTER.get()));
        CreativeContents.insertAfter(CreativeContents.Tab.MACHINES, Library.id("gas_explosive"), () -> new ItemStack((ItemLike) AIR_VENT.get()));
        CreativeContents.insertAfter(CreativeContents.Tab.MACHINES, Library.id("gas_explosive"), () -> new ItemStack((ItemLike) AIR_SCRUBBER.get()));
        // The editor is the only entry placed before its anchor rather than after it.
        CreativeContents.insertBefore(CreativeContents.Tab.MACHINES, Library.id("drone_patrol"), () -> new ItemStack((ItemLike) ATMOSPHERE_EDITOR.get()));
        CreativeContents.insertAfter(CreativeContents.Tab.PARTS, Library.id("chlorine_pinwheel"), () -> new ItemStack((ItemLike) OXY_PINWHEEL.get()));
        CreativeContents.insertAfter(CreativeContents.Tab.CONSUMABLES, Library.id("plastic_bag"), () -> new ItemStack((ItemLike) ATMOSPHERE_SCANNER.get()));
        // All three flesh stages share the trapdoor_steel anchor.
        CreativeContents.insertAfter(CreativeContents.Tab.BLOCKS, Library.id("trapdoor_steel"), () -> new ItemStack((ItemLike) FLESH_BLOCK.get()));
        CreativeContents.insertAfter(CreativeContents.Tab.BLOCKS, Library.id("trapdoor_steel"), () -> new ItemStack((ItemLike) CHARRED_FLESH_BLOCK.get()));
        CreativeContents.insertAfter(CreativeContents.Tab.BLOCKS, Library.id("trapdoor_steel"), () -> new ItemStack((ItemLike) CARBONIZED_FLESH_BLOCK.get()));
    }
}
