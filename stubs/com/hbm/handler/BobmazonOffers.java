// Stand-in for the base mod's com.hbm.handler.BobmazonOffers: only what ralvetix calls.
package com.hbm.handler;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.world.item.ItemStack;

public final class BobmazonOffers {
    private static final List<Special> SPECIAL = new ArrayList<>();

    private BobmazonOffers() {}

    public static void addonSpecial(Predicate<ItemStack> held, Supplier<BobmazonOffer> offer) {
        SPECIAL.add(new Special(held, offer));
    }

    private record Special(Predicate<ItemStack> held, Supplier<BobmazonOffer> offer) {}
}
