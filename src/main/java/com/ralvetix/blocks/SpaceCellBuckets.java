/*
 * Registers five plain multiblock cell blocks under RalveTix.REG through ModBlocks.addonPlainCell,
 * each from a CellBuckets.Plain spec with metal map colour.
 */
package com.ralvetix.blocks;

import com.hbm.blocks.ModBlocks;
import com.hbm.blocks.multiblock.BlockMultiblockCell;
import com.hbm.blocks.multiblock.CellBuckets;
import com.hbm.registration.RegistryHandle;
import com.ralvetix.RalveTix;

import net.minecraft.world.level.material.MapColor;

/**
 * Covers the unchecked generic conversions in the field initialisers below.
 */
@SuppressWarnings("unchecked")
public final class SpaceCellBuckets {

    /**
     * The first two numbers of each spec match the h and r numbers in its id; for example, h5_r60
     * gives (5, 60). This -1 and infinity pair is the same one StationBlocksSpace uses for its
     * unbreakable station block.
     */
    public static final RegistryHandle<? extends BlockMultiblockCell> UNBREAKABLE_METAL = ModBlocks
            .addonPlainCell(RalveTix.REG, "multiblock_cell_unbreakable_m6", CellBuckets.Plain.of(-1, Float.POSITIVE_INFINITY, MapColor.METAL));
    public static final RegistryHandle<? extends BlockMultiblockCell> H1_R1_METAL = ModBlocks
            .addonPlainCell(RalveTix.REG, "multiblock_cell_h1_r1_m6", CellBuckets.Plain.of(1, 1, MapColor.METAL));
    public static final RegistryHandle<? extends BlockMultiblockCell> H5_R60_METAL = ModBlocks
            .addonPlainCell(RalveTix.REG, "multiblock_cell_h5_r60_m6", CellBuckets.Plain.of(5, 60, MapColor.METAL));
    public static final RegistryHandle<? extends BlockMultiblockCell> H5_R18_METAL = ModBlocks
            .addonPlainCell(RalveTix.REG, "multiblock_cell_h5_r18_m6", CellBuckets.Plain.of(5, 18, MapColor.METAL));
    /**
     * The fourth argument, 15, matches the l15 suffix in the id; the other cells use the
     * three-argument form.
     */
    public static final RegistryHandle<? extends BlockMultiblockCell> H10_R12_METAL_LIT = ModBlocks
            .addonPlainCell(RalveTix.REG, "multiblock_cell_h10_r12_m6_l15", CellBuckets.Plain.of(10, 12, MapColor.METAL, 15));

    private SpaceCellBuckets() {}
}
