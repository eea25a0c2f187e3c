// Stand-in for the base mod's com.hbm.handler.FuelHandler: only what ralvetix calls.
package com.hbm.handler;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.ObjIntConsumer;

import net.minecraft.world.item.Item;

public final class FuelHandler {
    private static final Map<Item, Integer> BURN_TIMES = new HashMap<>();

    private FuelHandler() {}

    public static void addon(Consumer<ObjIntConsumer<Item>> fuels) {
        fuels.accept(BURN_TIMES::put);
    }

    // The burn time the furnace hook gives an item, 0 when it is no fuel here.
    public static int getBurnTime(Item item) {
        return BURN_TIMES.getOrDefault(item, 0);
    }

}
