package com.ralvetix.inventory.container;

import com.hbm.inventory.container.BlockEntityMenu;
import com.hbm.inventory.slot.SlotFiltered;
import com.ralvetix.blockentity.machine.BlockEntityOrbitalStationComputer;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Station computer menu. The drive that sent the station is only put in by using it on the
 * computer; it can be taken back once the station has arrived.
 */
public class MenuOrbitalStationComputer extends BlockEntityMenu<BlockEntityOrbitalStationComputer> {

    /**
     * playerInv is taken but no player slots are added, so the computer's slot is the only one in
     * this menu.
     */
    public MenuOrbitalStationComputer(int containerId, Inventory playerInv, BlockEntityOrbitalStationComputer computer) {
        super(StationMenusSpace.ORBITAL_STATION_COMPUTER.get(), containerId, computer);
        // The computer must have at least one slot.
        checkContainerSize(computer, 1);

        addSlot(new SlotFiltered(computer, 0, 170, 108, SlotFiltered.NONE) {
            @Override
            public boolean mayPickup(Player player) {
                // The drive stays locked in while the station is travelling, and can be taken once
                // it is not.
                return !computer.isTravelling();
            }
        });
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // there is no player inventory to move into
        return ItemStack.EMPTY;
    }
}
