// Stand-in for the base mod's com.hbm.items.PersistentInfoBlockItem: only what ralvetix calls.
package com.hbm.items;

import com.hbm.backport.TooltipDisplay;
import com.hbm.backport.compat.BlockItemCompat;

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

    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display, Consumer<Component> adder, TooltipFlag flag) {}
}
