// Stand-in for the base mod's com.hbm.items.DescBlockItem: only what ralvetix calls.
package com.hbm.items;

import com.hbm.backport.TooltipDisplay;
import com.hbm.backport.compat.BlockItemCompat;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;

public class DescBlockItem extends BlockItemCompat {
    private final int lines;
    private final Desc desc;

    public DescBlockItem(Block block, Item.Properties properties, int lines) {
        this(block, properties, lines, Desc.TRIVIA);
    }

    public DescBlockItem(Block block, Item.Properties properties, int lines, Desc desc) {
        super(block, properties);
        this.lines = lines;
        this.desc = desc;
    }

    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display, Consumer<Component> adder, TooltipFlag flag) {
        for (int i = 1; i <= lines; i++) {
            Component line = Component.translatable(getDescriptionId() + ".desc" + i);
            adder.accept(desc == Desc.PLAIN ? line : line.copy().withStyle(ChatFormatting.GRAY));
        }
    }

    public enum Desc {
        TRIVIA,
        PLAIN
    }
}
