// Stand-in for the base mod's com.hbm.items.special.ItemWasteShort: only what ralvetix calls.
package com.hbm.items.special;

import net.minecraft.world.item.Item;

public class ItemWasteShort extends Item {
    public final Kind kind;

    public ItemWasteShort(Item.Properties properties, Kind kind) {
        super(properties);
        this.kind = kind;
    }

    public interface Kind {
        String label();
    }

    public enum WasteClass implements Kind {
        URANIUM235("Uranium-235", 150, 50),
        URANIUM233("Uranium-233", 150, 50),
        PLUTONIUM239("Plutonium-239", 125, 75),
        PLUTONIUM240("Plutonium-240", 150, 100),
        PLUTONIUM241("Plutonium-241", 75, 125),
        AMERICIUM242("Americium-242m", 100, 100),
        NEPTUNIUM237("Neptunium-237", 150, 50),
        SCHRABIDIUM("Schrabidium-326", 50, 150),
        THORIUM("Thorium-232", 150, 50);

        public static final WasteClass[] VALUES = values();

        private final String label;
        public final int liquid, gas;

        WasteClass(String label, int liquid, int gas) {
            this.label = label;
            this.liquid = liquid;
            this.gas = gas;
        }

        @Override
        public String label() {
            return label;
        }
    }
}
