// Stand-in for the base mod's com.hbm.backport.item.food.Consumables: only what ralvetix calls.
package com.hbm.backport.item.food;

public final class Consumables {
    public static final Consumable DEFAULT_DRINK = new Consumable.Builder(1.6F, true).build();

    private Consumables() {}

    public static Consumable.Builder defaultFood() {
        return new Consumable.Builder(1.6F, false);
    }
}
