package com.ralvetix.inventory.container;

import com.hbm.inventory.container.BlockEntityMenu;
import com.hbm.items.weapon.ItemCustomMissilePart;
import com.ralvetix.blockentity.machine.BlockEntityMachineRocketAssembly;
import com.ralvetix.inventory.SlotRocket;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.inventory.Slot;

/**
 * Slot layout: the capsule slot (0), the fuselage/fins/thruster slots of the
 * five layers (1-15), the rocket slot (16), then the drive from/to slots of the
 * five layers (17-26). Layered slots show only the currently selected layer.
 */
public class MenuMachineRocketAssembly extends BlockEntityMenu<BlockEntityMachineRocketAssembly> {

    /**
     * Selected layer in 0-4; layered slots read it to decide whether they are shown.
     */
    private int layer;

    public MenuMachineRocketAssembly(int containerId, Inventory playerInv, BlockEntityMachineRocketAssembly be) {
        super(RocketryMenusSpace.MACHINE_ROCKET_ASSEMBLY.get(), containerId, be);
        // Needs 27 container slots, indices 0-26 as laid out above.
        checkContainerSize(be, BlockEntityMachineRocketAssembly.SLOT_COUNT);

        addSlot(new SlotRocket.SlotCapsule(be, BlockEntityMachineRocketAssembly.SLOT_CAPSULE, 18, 13));
        // Each layer adds fuselage, fins and thruster in that order, so menu index equals 1 + 3
        // times layer plus part.
        for (int i = 0; i < 5; i++) {
            addSlot(new SlotRocket.SlotRocketPart(be, BlockEntityMachineRocketAssembly.fuselage(i),
                    18, 44, i, this::layer, ItemCustomMissilePart.PartType.FUSELAGE));
            addSlot(new SlotRocket.SlotRocketPart(be, BlockEntityMachineRocketAssembly.fins(i),
                    18, 62, i, this::layer, ItemCustomMissilePart.PartType.FINS));
            addSlot(new SlotRocket.SlotRocketPart(be, BlockEntityMachineRocketAssembly.thruster(i),
                    18, 80, i, this::layer, ItemCustomMissilePart.PartType.THRUSTER));
        }
        addSlot(new SlotRocket(be, BlockEntityMachineRocketAssembly.SLOT_RESULT, 42, 91));

        for (int i = 0; i < 5; i++) {
            addSlot(new SlotRocket.SlotDrive(be, BlockEntityMachineRocketAssembly.driveFrom(i), 161, 54, i, this::layer));
            addSlot(new SlotRocket.SlotDrive(be, BlockEntityMachineRocketAssembly.driveTo(i), 170, 87, i, this::layer));
        }

        addStandardInventorySlots(playerInv, 8, 142);
    }

    public int layer() {
        return layer;
    }

    /** Also stores the layer as the block entity's current stage. */
    public void setLayer(int layer) {
        this.layer = layer;
        // Changing the layer writes through to the block entity on whichever side calls this.
        blockEntity().currentStage = layer;
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // Button ids 0-4 select a layer; any other id is rejected.
        if (id >= 0 && id < 5) {
            setLayer(id);
            return true;
        }
        return false;
    }

    @Override
    public void clicked(int slotId, int button, ClickType input, Player player) {
        // Shift-clicking from the player inventory is disabled.
        if (slotId >= 27 && input == ClickType.QUICK_MOVE)
            return;

        // Drive slots act as ghost slots: a click copies one item from the cursor, or clears the slot.
        if (slotId > 16 && slotId < 27) {
            Slot slot = slots.get(slotId);
            ItemStack held = getCarried();
            // A stack the slot would refuse leaves the slot unchanged.
            if (!held.isEmpty() && !slot.mayPlace(held))
                return;
            slot.set(held.isEmpty() ? ItemStack.EMPTY : held.copyWithCount(1));
            slot.setChanged();
            return;
        }

        super.clicked(slotId, button, input, player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Only moves out of the machine; shift-click from the player side is already blocked in
        // clicked.
        return quickMove(player, index, false,
                stack -> index < 27 && moveItemStackTo(stack, 27, slots.size(), true));
    }
}
