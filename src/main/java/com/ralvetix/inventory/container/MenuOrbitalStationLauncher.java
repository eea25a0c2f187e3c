/*
 * Builds the orbital station launcher menu in a fixed slot order that the index checks below rely
 * on. Drive, fuel input, fuel output and capsule take 0 to 3, and fifteen rocket part slots
 * (fuselage, fins and thruster for each of five stages) take 4 to 18. Ten program drive slots take
 * 19 to 28, and the player inventory starts at 29. A stage index picked by menu buttons is kept
 * here and copied into the block entity, and the part and drive slots read it through a supplier.
 */
package com.ralvetix.inventory.container;

import com.hbm.inventory.container.BlockEntityMenu;
import com.hbm.inventory.fluid.tank.FluidTankNTM;
import com.hbm.inventory.slot.SlotFiltered;
import com.hbm.items.ModItems;
import com.hbm.items.weapon.ItemCustomMissilePart;
import com.ralvetix.blockentity.machine.BlockEntityOrbitalStationLauncher;
import com.ralvetix.inventory.SlotRocket;
import com.ralvetix.items.ItemVOTVdrive;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class MenuOrbitalStationLauncher extends BlockEntityMenu<BlockEntityOrbitalStationLauncher> {

    /**
     * Selected stage, 0 to 4 when set through clickMenuButton; slots receive this::layer, so they
     * see later changes rather than the value at construction.
     */
    private int layer;

    public MenuOrbitalStationLauncher(int containerId, Inventory playerInv, BlockEntityOrbitalStationLauncher be) {
        super(StationMenusSpace.ORBITAL_STATION_LAUNCHER.get(), containerId, be);
        checkContainerSize(be, BlockEntityOrbitalStationLauncher.SLOT_COUNT);

        addSlot(new SlotFiltered(be, BlockEntityOrbitalStationLauncher.SLOT_DRIVE, 42, 55, s -> s.getItem() instanceof ItemVOTVdrive));
        addSlot(new SlotFiltered(be, BlockEntityOrbitalStationLauncher.SLOT_FUEL_IN, 42, 73, s -> s.is(ModItems.ROCKET_FUEL.get()) || FluidTankNTM.isFluidContainer(s)));
        addSlot(new SlotFiltered(be, BlockEntityOrbitalStationLauncher.SLOT_FUEL_OUT, 42, 91, SlotFiltered.NONE));
        addSlot(new SlotRocket.SlotCapsule(be, BlockEntityOrbitalStationLauncher.SLOT_CAPSULE, 18, 13));

        for (int i = 0; i < 5; i++) {
            addSlot(new SlotRocket.SlotRocketPart(be, BlockEntityOrbitalStationLauncher.fuselage(i), 18, 44, i, this::layer, ItemCustomMissilePart.PartType.FUSELAGE));
            addSlot(new SlotRocket.SlotRocketPart(be, BlockEntityOrbitalStationLauncher.fins(i), 18, 62, i, this::layer, ItemCustomMissilePart.PartType.FINS));
            addSlot(new SlotRocket.SlotRocketPart(be, BlockEntityOrbitalStationLauncher.thruster(i), 18, 80, i, this::layer, ItemCustomMissilePart.PartType.THRUSTER));
        }
        for (int i = 0; i < 5; i++) {
            addSlot(new SlotRocket.SlotDrive(be, BlockEntityOrbitalStationLauncher.programFrom(i), 161, 54, i, this::layer));
            addSlot(new SlotRocket.SlotDrive(be, BlockEntityOrbitalStationLauncher.programTo(i), 170, 87, i, this::layer));
        }

        addStandardInventorySlots(playerInv, 8, 142);
    }

    public int layer() {
        return layer;
    }

    public void setLayer(int layer) {
        this.layer = layer;
        // Keeps the block entity's currentStage equal to the menu's layer.
        blockEntity().currentStage = layer;
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // Button ids map directly to stages; anything outside 0 to 4 is refused and leaves the
        // stage unchanged.
        if (id < 0 || id >= 5) return false;
        setLayer(id);
        return true;
    }

    @Override
    public void clicked(int slotId, int button, ClickType input, Player player) {
        // Shift-clicks on player slots do nothing, so items never quick-move into the launcher.
        if (slotId >= 29 && input == ClickType.QUICK_MOVE) {
            return;
        }
        // Drive slots act as ghost slots: they take a single-item copy of the carried stack
        if (slotId >= 19 && slotId < 19 + 10) {
            Slot slot = slots.get(slotId);
            ItemStack held = getCarried();
            // A held item the slot rejects changes nothing, and an empty hand clears the slot.
            // Only a one-item copy is stored and the carried stack is untouched: holding five
            // drives puts one in the slot and keeps all five. Every click type on these slots
            // returns here without reaching super.clicked.
            if (!held.isEmpty() && !slot.mayPlace(held)) return;
            slot.set(held.isEmpty() ? ItemStack.EMPTY : held.copyWithCount(1));
            slot.setChanged();
            return;
        }
        super.clicked(slotId, button, input, player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Stacks move from launcher slots 0 to 28 into the player range from 29, searched from its
        // end.
        return quickMove(player, index, false,
                s -> index < 29 && moveItemStackTo(s, 29, slots.size(), true));
    }
}
