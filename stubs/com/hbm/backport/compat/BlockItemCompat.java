// Stand-in for the base mod's com.hbm.backport.compat.BlockItemCompat: only what ralvetix calls.
package com.hbm.backport.compat;

import java.util.List;
import java.util.function.Consumer;

import com.hbm.backport.TooltipDisplay;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;

// Routes the game's tooltip hook to the overload taking the backported display, as ItemCompat does.
public class BlockItemCompat extends BlockItem {
    public BlockItemCompat(Block block, Properties properties) {
        super(block, properties);
    }

    @Override
    public final void appendHoverText(ItemStack stack, TooltipContext context, List<Component> lines, TooltipFlag flag) {
        appendHoverText(stack, context, TooltipDisplay.DEFAULT, lines::add, flag);
    }

    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
            Consumer<Component> tooltip, TooltipFlag flag) {}
}
