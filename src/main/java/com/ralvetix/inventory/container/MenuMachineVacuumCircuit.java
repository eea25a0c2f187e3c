/*
 * Lays out the vacuum circuit machine's menu: a 2x2 ingredient grid, a recipe output slot, a
 * battery slot and two upgrade slots, then the player inventory, with progress and power values
 * read from a SyncedData. Shift-clicking from the player side sorts stacks by kind, checking for a
 * battery, then an upgrade, then the wafer and pcb ingredient groups of VacuumCircuitRecipes.
 */
package com.ralvetix.inventory.container;

import com.hbm.api.energymk2.IBatteryItem;
import com.hbm.inventory.container.BlockEntityMenu;
import com.hbm.inventory.container.SyncedData;
import com.hbm.inventory.recipes.ingredient.CountIngredient;
import com.hbm.inventory.slot.SlotFiltered;
import com.hbm.inventory.slot.SlotRecipeOutput;
import com.hbm.inventory.slot.SlotUpgrade;
import com.hbm.items.machine.upgrade.ItemMachineUpgrade;
import com.ralvetix.blockentity.machine.BlockEntityMachineVacuumCircuit;
import com.ralvetix.inventory.recipes.VacuumCircuitRecipes;

import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class MenuMachineVacuumCircuit extends BlockEntityMenu<BlockEntityMachineVacuumCircuit> {

    private final SyncedData data;

    /**
     * The client builds its SyncedData from the block entity class, the server from the block
     * entity itself.
     */
    public MenuMachineVacuumCircuit(int containerId, Inventory playerInv, BlockEntityMachineVacuumCircuit be) {
        this(containerId, playerInv, be,
                playerInv.player.level().isClientSide()
                        ? SyncedData.client(BlockEntityMachineVacuumCircuit.class)
                        : SyncedData.of(be),
                be);
    }

    private MenuMachineVacuumCircuit(int containerId, Inventory playerInv, Container container, SyncedData data,
                                     BlockEntityMachineVacuumCircuit be) {
        super(IndustryMenusSpace.MACHINE_VACUUM_CIRCUIT.get(), containerId, be, container);
        checkContainerSize(container, BlockEntityMachineVacuumCircuit.SLOT_COUNT);
        this.data = data;

        // Index i*2 + j fills the grid row by row: container slots 0 and 1 on the top row at y 18,
        // and 2 and 3 below at y 36, at x 26 and 44.
        for (int i = 0; i < 2; i++)
            for (int j = 0; j < 2; j++)
                addSlot(SlotFiltered.gated(container, i * 2 + j, 26 + j * 18, 18 + i * 18));

        // This is menu slot 4, and the shift-click code never moves a stack into it.
        addSlot(new SlotRecipeOutput(playerInv.player, container, BlockEntityMachineVacuumCircuit.SLOT_OUTPUT, 98, 27));
        addSlot(new SlotFiltered(container, BlockEntityMachineVacuumCircuit.SLOT_BATTERY, 143, 72, IBatteryItem::isBattery));
        addSlot(new SlotUpgrade(container, BlockEntityMachineVacuumCircuit.SLOT_UPGRADE_START, 89, 72));
        addSlot(new SlotUpgrade(container, BlockEntityMachineVacuumCircuit.SLOT_UPGRADE_END, 107, 72));

        addStandardInventorySlots(playerInv, 8, 122);
        addDataSlots(data);
    }

    /** Whether any ingredient of the group accepts the stack. */
    private static boolean matchesAny(List<CountIngredient> group, ItemStack stack) {
        // An empty group gives false, so the stack falls through to the next check.
        for (CountIngredient ing : group)
            if (ing.ingredient().test(stack)) return true;
        return false;
    }

    public int getProgress() {
        return data.getInt("progress");
    }

    public int getProcessTime() {
        return data.getInt("processTime");
    }

    public long getPower() {
        return data.get("power");
    }

    public long getMaxPower() {
        return data.get("maxPower");
    }

    public long getConsumption() {
        return data.get("consumption");
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return quickMove(player, index, true, stack -> {
            // 8 = four grid slots + output + battery + two upgrades.
            int machineEnd = 8;
            if (index < machineEnd)
                return moveItemStackTo(stack, machineEnd, slots.size(), true);

            // Battery and upgrade checks come first, so a battery or upgrade that also matches an
            // ingredient goes to slot 5 or slots 6 and 7 instead of the grid.
            if (IBatteryItem.isBattery(stack)) return moveItemStackTo(stack, 5, 6, false);
            if (ItemMachineUpgrade.isUpgrade(stack)) return moveItemStackTo(stack, 6, 8, false);
            // Wafers go to the top grid row (slots 0 and 1) and PCBs to the bottom row (slots 2
            // and 3). Any other stack gets false.
            if (matchesAny(VacuumCircuitRecipes.wafer(), stack)) return moveItemStackTo(stack, 0, 2, false);
            if (matchesAny(VacuumCircuitRecipes.pcb(), stack)) return moveItemStackTo(stack, 2, 4, false);
            return false;
        });
    }
}
