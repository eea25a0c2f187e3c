// Stand-in for the base mod's com.hbm.render.util.InnerArmorModel: only what ralvetix calls.
package com.hbm.render.util;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.world.item.ItemStack;

public final class InnerArmorModel {
    public static final Point POINT = new Point();

    private InnerArmorModel() {
    }

    // Per-mod rules for which stacks are drawn with the inner armour model.
    public static final class Point {
        private final Map<String, Predicate<ItemStack>> hooks = new LinkedHashMap<>();

        public void install(String owner, Predicate<ItemStack> usesInnerModel) {
            hooks.put(owner, usesInnerModel);
        }

        public boolean test(ItemStack stack) {
            for (Predicate<ItemStack> hook : hooks.values()) if (hook.test(stack)) return true;
            return false;
        }
    }
}
