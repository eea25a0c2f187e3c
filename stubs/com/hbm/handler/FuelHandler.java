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

}
