// Stand-in for the base mod's com.hbm.backport.ColorFamilies: only what ralvetix calls.
package com.hbm.backport;

import java.util.function.Function;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.Block;

public final class ColorFamilies {
    public static final Family DYED_TERRACOTTA = new Family(color -> color.getName() + "_terracotta");

    private ColorFamilies() {}

    // The sixteen dyed variants of a vanilla block, looked up by name.
    public static final class Family {
        private final Function<DyeColor, String> naming;

        Family(Function<DyeColor, String> naming) {
            this.naming = naming;
        }

        public Block get(DyeColor color) {
            return BuiltInRegistries.BLOCK.get(ResourceLocation.withDefaultNamespace(naming.apply(color)));
        }
    }
}
