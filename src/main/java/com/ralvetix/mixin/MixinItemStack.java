/*
 * Raises the rarity that getRarity computes for the hbm ore_rare and ore_australium items from
 * common to uncommon, by rewriting the first Rarity local when it is stored.
 */
package com.ralvetix.mixin;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(ItemStack.class)
public abstract class MixinItemStack {

    // Rare and australium ores show as uncommon instead of common.
    @Unique
    private static final ResourceLocation ralvetix$RARE = ResourceLocation.fromNamespaceAndPath("hbm", "ore_rare");
    @Unique
    private static final ResourceLocation ralvetix$AUSTRALIUM = ResourceLocation.fromNamespaceAndPath("hbm", "ore_australium");

    /**
     * With require = 1, mixin application fails if getRarity has no matching Rarity store, rather
     * than skipping the hook without notice.
     */
    @ModifyVariable(method = "getRarity", at = @At("STORE"), ordinal = 0, require = 1)
    private Rarity ralvetix$oreRarity(Rarity base) {
        // A rarity already above common is kept, so the registry lookup only happens for common
        // stacks.
        if (base != Rarity.COMMON) return base;
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(((ItemStack) (Object) this).getItem());
        // Example: hbm:ore_rare at COMMON becomes UNCOMMON, while any other item that is COMMON
        // stays COMMON.
        return ralvetix$RARE.equals(id) || ralvetix$AUSTRALIUM.equals(id) ? Rarity.UNCOMMON : base;
    }
}
