// Stand-in for the base mod's com.hbm.items.tool.ItemTooling: only what ralvetix calls.
package com.hbm.items.tool;

import com.hbm.interfaces.IToolable;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;

// A hand tool (the screwdriver): a block that reacts to its kind of tool gets the click before its own use.
public class ItemTooling extends Item {
    private final IToolable.ToolType type;

    public ItemTooling(Item.Properties properties, IToolable.ToolType type) {
        super(properties);
        this.type = type;
    }

    @Override
    public InteractionResult onItemUseFirst(ItemStack stack, UseOnContext context) {
        return context.getLevel().getBlockState(context.getClickedPos()).getBlock() instanceof IToolable block
                && block.onScrew(context.getLevel(), context.getPlayer(), context.getClickedPos(), context.getClickedFace(),
                        context.getClickLocation(), type) ? InteractionResult.SUCCESS : InteractionResult.PASS;
    }
}
