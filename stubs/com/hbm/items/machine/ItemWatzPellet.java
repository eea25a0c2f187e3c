// Stand-in for the base mod's com.hbm.items.machine.ItemWatzPellet: only what ralvetix calls.
package com.hbm.items.machine;

import net.minecraft.world.item.Item;

public class ItemWatzPellet extends Item {
    public final boolean depleted;
    public final WatzType type;

    public ItemWatzPellet(Item.Properties properties, boolean depleted, WatzType type) {
        super(properties);
        this.depleted = depleted;
        this.type = type;
    }

    public interface WatzType {
        double yield();
    }

    public enum EnumWatzType implements WatzType {
        SCHRABIDIUM(2_000_000_000D),
        LEAD(0D);

        private final double yield;

        EnumWatzType(double yield) {
            this.yield = yield;
        }

        @Override
        public double yield() {
            return yield;
        }
    }
}
