// Stand-in for the base mod's com.hbm.items.special.ItemCustomLore: only what ralvetix calls.
package com.hbm.items.special;

import com.hbm.backport.TooltipDisplay;
import com.hbm.backport.compat.ItemCompat;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class ItemCustomLore extends ItemCompat {
    public ItemCustomLore(Item.Properties properties) {
        super(properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display, Consumer<Component> adder, TooltipFlag flag) {
        adder.accept(Component.translatable(getDescriptionId() + ".desc"));
    }
}
