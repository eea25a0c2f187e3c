// Stand-in for the base mod's com.hbm.inventory.OreDictManager: only what ralvetix calls.
package com.hbm.inventory;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public final class OreDictManager {
    public static final DictFrame IRON = new DictFrame("iron");
    public static final DictFrame GOLD = new DictFrame("gold");
    public static final DictFrame REDSTONE = new DictFrame("redstone");
    public static final DictFrame LAPIS = new DictFrame("lapis");
    public static final DictFrame EMERALD = new DictFrame("emerald");
    public static final DictFrame NETHERQUARTZ = new DictFrame("quartz");
    public static final DictFrame DIAMOND = new DictFrame("diamond");
    public static final DictFrame U = new DictFrame("uranium");
    public static final DictFrame PU = new DictFrame("plutonium");
    public static final DictFrame TH232 = new DictFrame("thorium232");
    public static final DictFrame TI = new DictFrame("titanium");
    public static final DictFrame S = new DictFrame("sulfur");
    public static final DictFrame KNO = new DictFrame("saltpeter");
    public static final DictFrame CU = new DictFrame("copper");
    public static final DictFrame W = new DictFrame("tungsten");
    public static final DictFrame AL = new DictFrame("aluminum");
    public static final DictFrame F = new DictFrame("fluorite");
    public static final DictFrame BE = new DictFrame("beryllium");
    public static final DictFrame PB = new DictFrame("lead");
    public static final DictFrame LIGNITE = new DictFrame("lignite");
    public static final DictFrame ASBESTOS = new DictFrame("asbestos");
    public static final DictFrame SA326 = new DictFrame("schrabidium");
    public static final DictFrame LI = new DictFrame("lithium");
    public static final DictFrame NB = new DictFrame("niobium");
    public static final DictFrame I = new DictFrame("iodine");
    public static final DictFrame P_RED = new DictFrame("red_phosphorus");
    public static final DictFrame AUSTRALIUM = new DictFrame("australium");
    public static final DictFrame RAREEARTH = new DictFrame("rare_earth");
    public static final DictFrame CO = new DictFrame("cobalt");
    public static final DictFrame CINNABAR = new DictFrame("cinnabar");
    public static final DictFrame COLTAN = new DictFrame("coltan");
    public static final DictFrame LA = new DictFrame("lanthanum");
    public static final DictFrame OSMIRIDIUM = new DictFrame("workers_alloy");
    public static final DictFrame COALCOKE = new DictFrame("coal_coke");
    public static final DictFrame LIGCOKE = new DictFrame("lignite_coke");
    public static final DictFrame PETCOKE = new DictFrame("petroleum_coke");

    private OreDictManager() {}

    public static class DictFrame {
        public final String name;

        public DictFrame(String name) {
            this.name = name;
        }

        public TagKey<Item> dust() {
            return TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("c", "dusts/" + name));
        }

        public TagKey<Item> plate() {
            return TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("c", "plates/" + name));
        }
    }
}
