/*
 * Lays out the hydroponic bay menu: three filtered inputs, three output slots and the player
 * inventory, plus a SyncedData added as data slots and read by the power and fertilizer getters.
 * The public constructor chooses the SyncedData by side, then hands off to the private one that
 * adds the slots.
 */
package com.ralvetix.inventory.container;

import com.hbm.api.energymk2.IBatteryItem;
import com.hbm.inventory.container.BlockEntityMenu;
import com.hbm.inventory.container.SyncedData;
import com.hbm.inventory.slot.SlotFiltered;
import com.ralvetix.blockentity.machine.BlockEntityHydroponic;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Items at BlockEntity slots 0-2 (seed in, fertilizer in, battery chargeable);
 * 3-5 output.
 */
public class MenuHydroponic extends BlockEntityMenu<BlockEntityHydroponic> {

    private final SyncedData data;

    /**
     * The client gets a SyncedData made from the block entity class, the server one built from the
     * block entity, which also serves as the container.
     */
    public MenuHydroponic(int containerId, Inventory playerInv, BlockEntityHydroponic be) {
        this(containerId, playerInv, be,
                playerInv.player.level().isClientSide()
                        ? SyncedData.client(BlockEntityHydroponic.class)
                        : SyncedData.of(be),
                be);
    }

    private MenuHydroponic(int containerId, Inventory playerInv, Container container, SyncedData data,
                           BlockEntityHydroponic be) {
        super(IndustryMenusSpace.HYDROBAY.get(), containerId, be, container);
        // Fails fast if the container has fewer than SLOT_COUNT slots, before any slot is added.
        checkContainerSize(container, BlockEntityHydroponic.SLOT_COUNT);
        this.data = data;

        addSlot(new SlotFiltered(container, BlockEntityHydroponic.SLOT_PLANT, 67, 18, BlockEntityHydroponic::isPlantable));
        addSlot(new SlotFiltered(container, BlockEntityHydroponic.SLOT_FERTILIZER, 67, 54,
                stack -> BlockEntityHydroponic.fertilizerStrength(stack) > 0));
        addSlot(new SlotFiltered(container, BlockEntityHydroponic.SLOT_BATTERY, 147, 54, IBatteryItem::isBattery));

        // i = 0, 1, 2 place slots SLOT_OUTPUT_START to SLOT_OUTPUT_START + 2 in one column at y
        // 18, 36 and 54.
        for (int i = 0; i < 3; i++)
            addSlot(new SlotFiltered(container, BlockEntityHydroponic.SLOT_OUTPUT_START + i, 111, 18 + i * 18, SlotFiltered.NONE));

        addStandardInventorySlots(playerInv, 8, 104);
        addDataSlots(data);
    }

    public long getPower() {
        return data.get("power");
    }

    public int getFertilizer() {
        return (int) data.get("fertilizer");
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // 6 is the count of machine slots added before the player inventory, so menu indices 0 to
        // 5 belong to the machine.
        return quickMoveFilteredUnsorted(player, index, 6);
    }
}
