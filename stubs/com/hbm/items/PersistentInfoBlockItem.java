// Stand-in for the base mod's com.hbm.items.PersistentInfoBlockItem: only what ralvetix calls.
package com.hbm.items;

import com.hbm.backport.TooltipDisplay;
import com.hbm.backport.compat.BlockItemCompat;
import com.hbm.util.BobMathUtil;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;

public class PersistentInfoBlockItem extends BlockItemCompat {
    public PersistentInfoBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    // The stored charge a broken machine carries on its item.
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display, Consumer<Component> adder, TooltipFlag flag) {
        Long charge = stack.get(ModDataComponents.CHARGE.get());
        if (charge != null) adder.accept(Component.literal("Stored: " + BobMathUtil.getShortNumber(charge) + "HE"));
    }
}
