/*
 * Lays out the cryo distiller menu: a battery slot, a fluid identifier slot and two stacked slots
 * for each of four tanks, then the player inventory, with power read from a SyncedData. Menu slot
 * order follows the addSlot calls: battery, tanks 0 to 2, identifier, then tank 3. The shift-click
 * code depends on that order.
 */
package com.ralvetix.inventory.container;

import com.hbm.api.energymk2.IBatteryItem;
import com.hbm.inventory.container.BlockEntityMenu;
import com.hbm.inventory.container.SyncedData;
import com.hbm.inventory.slot.SlotFiltered;
import com.hbm.items.machine.FluidIdentifierItem;
import com.ralvetix.blockentity.machine.BlockEntityMachineCryoDistill;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class MenuMachineCryoDistill extends BlockEntityMenu<BlockEntityMachineCryoDistill> {

    /**
     * Column x for each tank's slot pair, indexed by tank 0 to 3.
     */
    private static final int[] UNLOAD_X = {80, 98, 116, 134};
    private final SyncedData data;

    public MenuMachineCryoDistill(int containerId, Inventory playerInv, BlockEntityMachineCryoDistill be) {
        this(containerId, playerInv, be,
                playerInv.player.level().isClientSide()
                        ? SyncedData.client(BlockEntityMachineCryoDistill.class)
                        : SyncedData.of(be),
                be);
    }

    private MenuMachineCryoDistill(int containerId, Inventory playerInv, Container container, SyncedData data,
                                   BlockEntityMachineCryoDistill be) {
        super(IndustryMenusSpace.MACHINE_CRYO_DISTILL.get(), containerId, be, container);
        checkContainerSize(container, BlockEntityMachineCryoDistill.SLOT_COUNT);
        this.data = data;

        addSlot(new SlotFiltered(container, BlockEntityMachineCryoDistill.SLOT_BATTERY, 26, 90, IBatteryItem::isBattery));
        // This order puts tanks 0 to 2 at menu slots 1 to 6, the identifier at 7 and tank 3 at 8
        // and 9.
        for (int i = 0; i < 3; i++) unload(container, i);

        addSlot(new SlotFiltered(container, BlockEntityMachineCryoDistill.SLOT_FLUID_ID, 26, 108,
                stack -> stack.getItem() instanceof FluidIdentifierItem));
        unload(container, 3);

        addStandardInventorySlots(playerInv, 8, 156);
        addDataSlots(data);
    }

    /**
     * Adds a tank's two slots in one column: its first SLOT_UNLOAD entry as an open slot at y 90,
     * and its second with the NONE filter at y 108.
     */
    private void unload(Container container, int tank) {
        int[] slots = BlockEntityMachineCryoDistill.SLOT_UNLOAD[tank];
        addSlot(new Slot(container, slots[0], UNLOAD_X[tank], 90));
        addSlot(new SlotFiltered(container, slots[1], UNLOAD_X[tank], 108, SlotFiltered.NONE));
    }

    public long getPower() {
        return data.get("power");
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return quickMove(player, index, false, stack -> {
            // 10 = 1 battery + 1 identifier + 4 tanks × 2 slots. A stack from any of these goes to
            // the player inventory, filled from the end.
            int machineEnd = 10;
            if (index < machineEnd)
                return moveItemStackTo(stack, machineEnd, slots.size(), true);

            if (IBatteryItem.isBattery(stack)) return moveItemStackTo(stack, 0, 1, false);
            if (stack.getItem() instanceof FluidIdentifierItem)
                return moveItemStackTo(stack, 7, 8, false);

            // Other stacks try each tank's first SLOT_UNLOAD index in turn and stop at the first
            // that accepts.
            for (int[] pair : BlockEntityMachineCryoDistill.SLOT_UNLOAD)
                if (moveItemStackTo(stack, pair[0], pair[0] + 1, false)) return true;
            return false;
        });
    }
}
