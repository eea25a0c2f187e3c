// Stand-in for the base mod's com.hbm.inventory.container.BlockEntityMenu: only what ralvetix calls.
package com.hbm.inventory.container;

import java.util.function.Predicate;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

public abstract class BlockEntityMenu<T extends BlockEntity> extends AbstractContainerMenu {
    private final T blockEntity;
    private final Container container;

    protected BlockEntityMenu(MenuType<?> type, int containerId, T blockEntity) {
        this(type, containerId, blockEntity, (Container) blockEntity);
    }

    protected BlockEntityMenu(MenuType<?> type, int containerId, T blockEntity, Container container) {
        super(type, containerId);
        this.blockEntity = blockEntity;
        this.container = container;
    }

    public T blockEntity() {
        return blockEntity;
    }

    protected Container container() {
        return container;
    }

    @Override
    public boolean stillValid(Player player) {
        return container.stillValid(player);
    }

    protected void addStandardInventorySlots(Inventory inventory, int x, int y) {
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                addSlot(new Slot(inventory, col + row * 9 + 9, x + col * 18, y + row * 18));
        for (int col = 0; col < 9; col++)
            addSlot(new Slot(inventory, col, x + col * 18, y + 58));
    }

    protected ItemStack quickMove(Player player, int index, boolean notifyTake, Predicate<ItemStack> mover) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        if (!mover.test(stack)) return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();
        if (stack.getCount() == original.getCount()) return ItemStack.EMPTY;
        if (notifyTake) slot.onTake(player, stack);
        return original;
    }

    protected ItemStack quickMoveUnsorted(Player player, int index, int machineSlots) {
        return quickMove(player, index, false, stack -> index < machineSlots
                ? moveItemStackTo(stack, machineSlots, slots.size(), true)
                : moveItemStackTo(stack, 0, machineSlots, false));
    }

    protected ItemStack quickMoveFilteredUnsorted(Player player, int index, int machineSlots) {
        return quickMoveUnsorted(player, index, machineSlots);
    }
}
