/*
 * Lays out the milk reformer menu: one battery slot, then an input and an output slot for each of
 * four tanks, then the player inventory, with power read from a SyncedData. The shift-click code
 * relies on this order: the battery is at menu slot 0, tank inputs are at odd slots and each
 * output is at the even slot after its input.
 */
package com.ralvetix.inventory.container;

import com.hbm.api.energymk2.IBatteryItem;
import com.hbm.inventory.container.BlockEntityMenu;
import com.hbm.inventory.container.SyncedData;
import com.hbm.inventory.slot.SlotFiltered;
import com.ralvetix.blockentity.machine.BlockEntityMachineMilkReformer;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class MenuMachineMilkReformer extends BlockEntityMenu<BlockEntityMachineMilkReformer> {

    /**
     * Position {x, y} of each tank's input slot; its output sits 18 pixels below.
     */
    private static final int[][] TANK_SLOTS = {{45, 88}, {95, 88}, {122, 88}, {149, 88}};
    private final SyncedData data;

    public MenuMachineMilkReformer(int containerId, Inventory playerInv, BlockEntityMachineMilkReformer be) {
        this(containerId, playerInv, be,
                playerInv.player.level().isClientSide()
                        ? SyncedData.client(BlockEntityMachineMilkReformer.class)
                        : SyncedData.of(be),
                be);
    }

    private MenuMachineMilkReformer(int containerId, Inventory playerInv, Container container, SyncedData data,
                                    BlockEntityMachineMilkReformer be) {
        super(ModMenusSpace.MACHINE_MILK_REFORMER.get(), containerId, be, container);
        checkContainerSize(container, BlockEntityMachineMilkReformer.SLOT_COUNT);
        this.data = data;

        addSlot(new SlotFiltered(container, BlockEntityMachineMilkReformer.SLOT_BATTERY, 79, 8, IBatteryItem::isBattery));
        // Each tank has an input slot above its output slot.
        for (int i = 0; i < TANK_SLOTS.length; i++) {
            int x = TANK_SLOTS[i][0];
            int y = TANK_SLOTS[i][1];
            // Tank i uses container slots 1 + 2i and 2 + 2i, so tank 3 takes 7 and 8.
            addSlot(new Slot(container, 1 + i * 2, x, y));
            addSlot(new SlotFiltered(container, 2 + i * 2, x, y + 18, SlotFiltered.NONE));
        }

        addStandardInventorySlots(playerInv, 8, 156);
        addDataSlots(data);
    }

    public long getPower() {
        return data.get("power");
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return quickMove(player, index, false, stack -> {
            // 9 = battery + 4 tanks × 2. Stacks from these go to the player inventory, filled from
            // the end.
            int machineEnd = 9;
            if (index < machineEnd)
                return moveItemStackTo(stack, machineEnd, slots.size(), true);

            if (IBatteryItem.isBattery(stack)) return moveItemStackTo(stack, 0, 1, false);
            // slot = 1, 3, 5, 7: a stack is offered to each tank input in turn until one takes it.
            for (int slot = 1; slot < machineEnd; slot += 2)
                if (moveItemStackTo(stack, slot, slot + 1, false)) return true;
            return false;
        });
    }
}
