// Stand-in for the base mod's com.hbm.items.armor.ModArmorItem: only what ralvetix calls.
package com.hbm.items.armor;

import com.hbm.backport.TooltipDisplay;
import com.hbm.backport.compat.ItemCompat;
import com.hbm.handler.AddonHook;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class ModArmorItem extends ItemCompat {
    public static final AddonHook<BiConsumer<ItemStack, Consumer<Component>>> EXTRA_LINES = new AddonHook<>();

    private final Suit suit;
    public final ArmorSuitEffects.Jetpack jetpack;

    public ModArmorItem(Item.Properties properties, Suit suit, ArmorSuitEffects.Jetpack jetpack) {
        super(properties);
        this.suit = suit;
        this.jetpack = jetpack;
    }

    public Suit suit() {
        return suit;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display, Consumer<Component> adder, TooltipFlag flag) {
        for (BiConsumer<ItemStack, Consumer<Component>> lines : EXTRA_LINES.installed()) lines.accept(stack, adder);
    }

    public enum Suit {
        NONE,
        HAZMAT,
        ENVSUIT,
        DNS
    }
}
