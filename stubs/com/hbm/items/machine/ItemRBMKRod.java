// Stand-in for the base mod's com.hbm.items.machine.ItemRBMKRod: only what ralvetix calls.
package com.hbm.items.machine;

import net.minecraft.world.item.Item;

public class ItemRBMKRod extends Item {
    public final String fullName;
    public double yield = 1_000_000D;
    public double reactivity;
    public double selfRate;
    public BurnFunction function = EnumBurnFunc.LOG_TEN;
    public DepletionFunction depletion = e -> e;
    public double heat = 1D;
    public double meltingPoint = 1000D;
    public double diffusion = 0.02D;

    public ItemRBMKRod(Item.Properties properties, String fullName) {
        super(properties);
        this.fullName = fullName;
    }

    public ItemRBMKRod setYield(double yield) {
        this.yield = yield;
        return this;
    }

    public ItemRBMKRod setStats(double reactivity) {
        return setStats(reactivity, 0D);
    }

    public ItemRBMKRod setStats(double reactivity, double selfRate) {
        this.reactivity = reactivity;
        this.selfRate = selfRate;
        return this;
    }

    public ItemRBMKRod setFunction(BurnFunction function) {
        this.function = function;
        return this;
    }

    public ItemRBMKRod setDepletionFunction(DepletionFunction depletion) {
        this.depletion = depletion;
        return this;
    }

    public ItemRBMKRod setHeat(double heat) {
        this.heat = heat;
        return this;
    }

    public ItemRBMKRod setMeltingPoint(double meltingPoint) {
        this.meltingPoint = meltingPoint;
        return this;
    }

    public ItemRBMKRod setDiffusion(double diffusion) {
        this.diffusion = diffusion;
        return this;
    }

    public interface BurnFunction {
        String title();

        double reactivity(ItemRBMKRod rod, double flux, double enrichment);

        String formula(ItemRBMKRod rod);
    }

    public interface DepletionFunction {
        double modify(double enrichment);
    }

    public enum EnumBurnFunc implements BurnFunction {
        LOG_TEN,
        LINEAR;

        @Override
        public String title() {
            return "trait.rbmx.flux." + name().toLowerCase(java.util.Locale.ROOT);
        }

        @Override
        public double reactivity(ItemRBMKRod rod, double flux, double enrichment) {
            double curve = this == LINEAR ? flux / 100D : Math.log10(flux + 1) * 0.5D;
            return curve * rod.reactivity * enrichment + rod.selfRate;
        }

        @Override
        public String formula(ItemRBMKRod rod) {
            return this == LINEAR ? "%1$s / 100 * %2$s" : "log10(%1$s + 1) * 0.5 * %2$s";
        }
    }
}
