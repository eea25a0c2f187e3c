// Stand-in for the base mod's com.hbm.blocks.network.CranePartitioner: only what ralvetix calls.
package com.hbm.blocks.network;

import com.hbm.backport.compat.BlockCompat;

import net.minecraft.world.level.block.state.BlockBehaviour;
import com.hbm.blockentity.network.BlockEntityCranePartitioner;
import com.hbm.util.InventoryUtil;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class CranePartitioner extends BlockCompat {
    protected CranePartitioner(BlockBehaviour.Properties properties) {
        super(properties);
    }

    // An item carried in joins the queue, or the clog slots when the queue is full; returns what did not fit.
    public ItemStack onItemEnter(Level level, BlockPos pos, Direction dir, ItemStack stack) {
        if (!(level.getBlockEntity(pos) instanceof BlockEntityCranePartitioner partitioner)) return stack;
        int queue = 45;
        ItemStack rest = InventoryUtil.tryAddItemToInventory(partitioner.getItems(), 0, queue - 1, stack);
        if (!rest.isEmpty()) rest = InventoryUtil.tryAddItemToInventory(partitioner.getItems(), queue, 89, rest);
        partitioner.setChanged();
        return rest;
    }
}
