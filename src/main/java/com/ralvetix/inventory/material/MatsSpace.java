package com.ralvetix.inventory.material;

import com.hbm.inventory.material.MaterialShapes;
import com.hbm.inventory.material.Mats;
import com.hbm.inventory.material.NTMMaterial;
import com.ralvetix.RalveTix;

/**
 * The space materials, registered in the base mod's material list under this mod's namespace.
 * Loading this class registers them; MaterialShapeItemsSpace then gives them their shape items.
 */
public final class MatsSpace {

    /** The shapes of a metal, as the base mod gives its own metals. */
    private static final MaterialShapes[] METAL = {MaterialShapes.NUGGET, MaterialShapes.BILLET, MaterialShapes.INGOT,
            MaterialShapes.DUST, MaterialShapes.DUSTTINY, MaterialShapes.PLATE, MaterialShapes.BLOCK};

    // Metals and alloys get every metal shape; the compounds and ores only the shapes named here.
    public static final NTMMaterial MAT_NICKEL = make(90100, "nickel", 0xD6D5BF, 0x5E5D4A, METAL);
    /**
     * Every id must stay unique within this block; the ids here step by 100 from 90100.
     */
    public static final NTMMaterial MAT_ZINC = make(90200, "zinc", 0xA9B7C0, 0x4D5960, METAL);
    public static final NTMMaterial MAT_GALLIUM = make(90300, "gallium", 0xD2D7DD, 0x6A7380, METAL);
    /**
     * Gallium arsenide gets only nugget, billet and ingot.
     */
    public static final NTMMaterial MAT_GAAS = make(90400, "gaas", 0x6E5F8E, 0x2D2540,
            MaterialShapes.NUGGET, MaterialShapes.BILLET, MaterialShapes.INGOT);
    public static final NTMMaterial MAT_IRIDIUM = make(90500, "iridium", 0xE1E8EF, 0x737A83, METAL);
    public static final NTMMaterial MAT_STAINLESS = make(90600, "stainless", 0xCBD0D6, 0x5A6169, METAL);
    /**
     * Ores and compounds like this one get only an ingot.
     */
    public static final NTMMaterial MAT_RICH_MAGMA = make(90700, "rich_magma", 0xFF8C2B, 0x782800,
            MaterialShapes.INGOT);
    public static final NTMMaterial MAT_TASMANITE = make(90800, "tasmanite", 0xE9C46C, 0x875818,
            MaterialShapes.INGOT);
    public static final NTMMaterial MAT_AYERITE = make(90900, "ayerite", 0xE2803E, 0x6B2B10,
            MaterialShapes.INGOT);
    public static final NTMMaterial MAT_HAFNIUM = make(91000, "hafnium", 0x9EA4A9, 0x3E4448, METAL);

    // Materials that only come out of bedrock ore: their items are the base mod's or the game's,
    // so no shape item is made for them here.
    public static final NTMMaterial MAT_AUSTRALIUM = make(91100, "australium", 0xFFD33B, 0x976C00);
    /**
     * Passing no shapes registers the material with an empty shape list.
     */
    public static final NTMMaterial MAT_QUARTZ = make(91200, "quartz", 0xEEE7DF, 0x9B8C7E);
    public static final NTMMaterial MAT_LAPIS = make(91300, "lapis", 0x3B63C9, 0x13275C);
    public static final NTMMaterial MAT_GLOWSTONE = make(91400, "glowstone", 0xFFD66C, 0x8D681C);
    public static final NTMMaterial MAT_PHOSPHORUS_W = make(91500, "phosphorus_w", 0xF3F0D3, 0x8D885C);
    public static final NTMMaterial MAT_BROMINE = make(91600, "bromine", 0xA7311B, 0x4C0E06);
    public static final NTMMaterial MAT_IODINE = make(91700, "iodine", 0x5C4B7B, 0x221932);
    public static final NTMMaterial MAT_SEMTEX = make(91800, "semtex", 0xE8A74E, 0x784813);

    private MatsSpace() {}

    /**
     * Ids come from a block of their own above the base mod's, so they never collide; they are
     * saved (the magma drill keeps material ids), so an id must never be reused or changed.
     */
    private static NTMMaterial make(int id, String slug, int light, int dark, MaterialShapes... shapes) {
        // Called from the field initialisers, so registration follows the order the fields are
        // declared in.
        return Mats.register(new NTMMaterial(id, RalveTix.REG.modid(), slug, light, dark, shapes));
    }
}
