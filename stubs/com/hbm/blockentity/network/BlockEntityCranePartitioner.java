// Stand-in for the base mod's com.hbm.blockentity.network.BlockEntityCranePartitioner: only what ralvetix calls.
package com.hbm.blockentity.network;

import com.hbm.blockentity.BlockEntityMachineBase;
import net.minecraft.world.level.block.entity.BlockEntityType;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import com.hbm.util.InventoryUtil;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import org.jspecify.annotations.Nullable;

public class BlockEntityCranePartitioner extends BlockEntityMachineBase implements WorldlyContainer {
    public BlockEntityCranePartitioner(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, 90);
    }

    private static final int[] ALL = accessAll();

    // Slots below 45 are the queue, the rest hold what clogged.
    private static int[] accessAll() {
        int[] slots = new int[90];
        for (int i = 0; i < slots.length; i++) slots[i] = i;
        return slots;
    }

    public NonNullList<ItemStack> getItems() {
        return inventory;
    }

    // Clogged stacks move back into the queue as it frees up; the first queued stack drops out below.
    @Override
    public void tickServer() {
        if (level == null) return;
        int start = 45;
        for (int i = start; i < inventory.size(); i++)
            if (!inventory.get(i).isEmpty()) inventory.set(i, InventoryUtil.tryAddItemToInventory(inventory, 0, start - 1, inventory.get(i)));
        for (int i = 0; i < 45; i++) {
            if (inventory.get(i).isEmpty()) continue;
            level.addFreshEntity(new ItemEntity(level, worldPosition.getX() + 0.5, worldPosition.getY() - 0.5, worldPosition.getZ() + 0.5, removeItemNoUpdate(i)));
            setChanged();
            break;
        }
    }

    @Override
    public int[] getSlotsForFace(Direction side) {
        return ALL;
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        return slot < 45;
    }

    @Override
    public boolean canPlaceItemThroughFace(int slot, ItemStack stack, @Nullable Direction side) {
        return canPlaceItem(slot, stack);
    }

    @Override
    public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
        return slot >= 45;
    }
}
