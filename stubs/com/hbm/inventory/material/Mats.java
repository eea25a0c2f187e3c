// Stand-in for the base mod's com.hbm.inventory.material.Mats: only what ralvetix calls.
package com.hbm.inventory.material;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Mats {
    public static final Map<Integer, NTMMaterial> matById = new HashMap<>();
    public static final List<NTMMaterial> orderedList = new ArrayList<>();

    // the base mod's bedrock ores yield its metals and minerals as fragments, but not its plastics
    private static final MaterialShapes[] PLASTIC = {MaterialShapes.NUGGET, MaterialShapes.BILLET, MaterialShapes.INGOT,
            MaterialShapes.DUST, MaterialShapes.DUSTTINY, MaterialShapes.PLATE, MaterialShapes.BLOCK};
    private static final MaterialShapes[] METAL = {MaterialShapes.NUGGET, MaterialShapes.BILLET, MaterialShapes.INGOT,
            MaterialShapes.DUST, MaterialShapes.DUSTTINY, MaterialShapes.PLATE, MaterialShapes.BLOCK, MaterialShapes.FRAGMENT};
    private static final MaterialShapes[] MINERAL = {MaterialShapes.DUST, MaterialShapes.DUSTTINY, MaterialShapes.BLOCK, MaterialShapes.FRAGMENT};
    private static final MaterialShapes[] NONE = {};

    public static final NTMMaterial MAT_ALUMINIUM = make(100, "aluminium", METAL);
    public static final NTMMaterial MAT_ARSENIC = make(200, "arsenic", METAL);
    public static final NTMMaterial MAT_ASBESTOS = make(300, "asbestos", MINERAL);
    public static final NTMMaterial MAT_AU198 = make(400, "au198", METAL);
    public static final NTMMaterial MAT_BAUXITE = make(500, "bauxite", MINERAL);
    public static final NTMMaterial MAT_BERYLLIUM = make(600, "beryllium", METAL);
    public static final NTMMaterial MAT_BISMUTH = make(700, "bismuth", METAL);
    public static final NTMMaterial MAT_BORAX = make(800, "borax", MINERAL);
    public static final NTMMaterial MAT_BORON = make(900, "boron", MINERAL);
    public static final NTMMaterial MAT_CADMIUM = make(1000, "cadmium", METAL);
    public static final NTMMaterial MAT_CHLOROCALCITE = make(1100, "chlorocalcite", MINERAL);
    public static final NTMMaterial MAT_CINNABAR = make(1200, "cinnabar", MINERAL);
    public static final NTMMaterial MAT_CO60 = make(1300, "co60", METAL);
    public static final NTMMaterial MAT_COAL = make(1400, "coal", MINERAL);
    public static final NTMMaterial MAT_COBALT = make(1500, "cobalt", METAL);
    public static final NTMMaterial MAT_COPPER = make(1600, "copper", METAL);
    public static final NTMMaterial MAT_CRYOLITE = make(1700, "cryolite", MINERAL);
    public static final NTMMaterial MAT_DIAMOND = make(1800, "diamond", MINERAL);
    public static final NTMMaterial MAT_EMERALD = make(1900, "emerald", MINERAL);
    public static final NTMMaterial MAT_FLUORITE = make(2000, "fluorite", MINERAL);
    public static final NTMMaterial MAT_GHIORSIUM = make(2100, "ghiorsium", METAL);
    public static final NTMMaterial MAT_GOLD = make(2200, "gold", METAL);
    public static final NTMMaterial MAT_IRON = make(2300, "iron", METAL);
    public static final NTMMaterial MAT_KNO = make(2400, "kno", MINERAL);
    public static final NTMMaterial MAT_LANTHANIUM = make(2500, "lanthanium", METAL);
    public static final NTMMaterial MAT_LEAD = make(2600, "lead", METAL);
    public static final NTMMaterial MAT_LIGNITE = make(2700, "lignite", MINERAL);
    public static final NTMMaterial MAT_LITHIUM = make(2800, "lithium", METAL);
    public static final NTMMaterial MAT_MINGRADE = make(2900, "mingrade", METAL);
    public static final NTMMaterial MAT_MOLYSITE = make(3000, "molysite", MINERAL);
    public static final NTMMaterial MAT_NEODYMIUM = make(3100, "neodymium", METAL);
    public static final NTMMaterial MAT_NEPTUNIUM = make(3200, "neptunium", METAL);
    public static final NTMMaterial MAT_NIOBIUM = make(3300, "niobium", METAL);
    public static final NTMMaterial MAT_PB209 = make(3400, "pb209", METAL);
    public static final NTMMaterial MAT_PHOSPHORUS = make(3500, "phosphorus", MINERAL);
    public static final NTMMaterial MAT_PLUTONIUM = make(3600, "plutonium", METAL);
    public static final NTMMaterial MAT_POLONIUM = make(3700, "polonium", METAL);
    public static final NTMMaterial MAT_POLYMER = make(3800, "polymer", PLASTIC);
    public static final NTMMaterial MAT_PU239 = make(3900, "pu239", METAL);
    public static final NTMMaterial MAT_PVC = make(4000, "pvc", PLASTIC);
    public static final NTMMaterial MAT_RADIUM = make(4100, "radium", METAL);
    public static final NTMMaterial MAT_RAREEARTH = make(4200, "rareearth", MINERAL);
    public static final NTMMaterial MAT_REDSTONE = make(4300, "redstone", MINERAL);
    public static final NTMMaterial MAT_RUBBER = make(4400, "rubber", PLASTIC);
    public static final NTMMaterial MAT_SCHRABIDIUM = make(4500, "schrabidium", METAL);
    public static final NTMMaterial MAT_SILICON = make(4600, "silicon", METAL);
    public static final NTMMaterial MAT_SLAG = make(4700, "slag", NONE);
    public static final NTMMaterial MAT_SODALITE = make(4800, "sodalite", MINERAL);
    public static final NTMMaterial MAT_SODIUM = make(4900, "sodium", METAL);
    public static final NTMMaterial MAT_SOLINIUM = make(5000, "solinium", METAL);
    public static final NTMMaterial MAT_STRONTIUM = make(5100, "strontium", METAL);
    public static final NTMMaterial MAT_SULFUR = make(5200, "sulfur", MINERAL);
    public static final NTMMaterial MAT_TANTALIUM = make(5300, "tantalium", METAL);
    public static final NTMMaterial MAT_TECHNETIUM = make(5400, "technetium", METAL);
    public static final NTMMaterial MAT_THORIUM = make(5500, "thorium", METAL);
    public static final NTMMaterial MAT_TITANIUM = make(5600, "titanium", METAL);
    public static final NTMMaterial MAT_TUNGSTEN = make(5700, "tungsten", METAL);
    public static final NTMMaterial MAT_U233 = make(5800, "u233", METAL);
    public static final NTMMaterial MAT_U235 = make(5900, "u235", METAL);
    public static final NTMMaterial MAT_U238 = make(6000, "u238", METAL);
    public static final NTMMaterial MAT_URANIUM = make(6100, "uranium", METAL);
    public static final NTMMaterial MAT_ZIRCONIUM = make(6200, "zirconium", METAL);

    private Mats() {}

    private static NTMMaterial make(int id, String slug, MaterialShapes[] shapes) {
        // Colours here come from the slug's hash, and the dark shade is the light one halved, so
        // they stay the same between runs. The base mod gives each material its own set colours
        // instead.
        int light = 0x404040 | slug.hashCode() & 0xFFFFFF;
        return register(new NTMMaterial(id, "hbm", slug, light, light >> 1 & 0x7F7F7F, shapes));
    }

    public static NTMMaterial register(NTMMaterial material) {
        if (matById.putIfAbsent(material.id, material) != null)
            throw new IllegalStateException("Material id " + material.id + " is taken");
        orderedList.add(material);
        return material;
    }

    public static String formatAmount(int amount, boolean mb) {
        if (mb) return amount * 1000 / MaterialShapes.BLOCK.q(1) + "mB";
        int blocks = amount / MaterialShapes.BLOCK.q(1);
        amount %= MaterialShapes.BLOCK.q(1);
        int ingots = amount / MaterialShapes.INGOT.q(1);
        amount %= MaterialShapes.INGOT.q(1);
        int nuggets = amount / MaterialShapes.NUGGET.q(1);
        amount %= MaterialShapes.NUGGET.q(1);
        List<String> parts = new ArrayList<>();
        if (blocks > 0) parts.add(blocks + " block" + (blocks == 1 ? "" : "s"));
        if (ingots > 0) parts.add(ingots + " ingot" + (ingots == 1 ? "" : "s"));
        if (nuggets > 0) parts.add(nuggets + " nugget" + (nuggets == 1 ? "" : "s"));
        if (amount > 0) parts.add(amount + " quant" + (amount == 1 ? "um" : "a"));
        return parts.isEmpty() ? "0 quanta" : String.join(", ", parts);
    }

    public static class MaterialStack {
        public NTMMaterial material;
        public int amount;

        public MaterialStack(NTMMaterial material, int amount) {
            this.material = material;
            this.amount = amount;
        }

        public MaterialStack copy() {
            return new MaterialStack(material, amount);
        }
    }
}
