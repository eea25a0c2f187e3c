// Stand-in for the base mod's com.hbm.items.armor.ItemModInsert: only what ralvetix calls.
package com.hbm.items.armor;

import com.hbm.handler.AddonHook;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemModInsert extends ItemArmorMod {
    public static final AddonHook<BiConsumer<ItemStack, Consumer<Component>>> EXTRA_LINES = new AddonHook<>();

    public final int durability;
    public final float damageMod, projectileMod, explosionMod, speed;

    public ItemModInsert(Item.Properties properties, int durability, float damageMod, float projectileMod, float explosionMod, float speed) {
        super(properties, 1, false, true, false, false);
        this.durability = durability;
        this.damageMod = damageMod;
        this.projectileMod = projectileMod;
        this.explosionMod = explosionMod;
        this.speed = speed;
    }

    @Override
    protected void addSpecificTooltip(ItemStack stack, Consumer<Component> adder) {
        for (BiConsumer<ItemStack, Consumer<Component>> lines : EXTRA_LINES.installed()) lines.accept(stack, adder);
    }
}
