/*
 * Lays out the rocket launch pad's five machine slots (rocket, drive, battery, fuel and a slot
 * with the NONE filter) above the player inventory. Shift-clicks are handled by the base class
 * with 5 as the machine slot count.
 */
package com.ralvetix.inventory.container;

import com.hbm.api.energymk2.IBatteryItem;
import com.hbm.inventory.container.BlockEntityMenu;
import com.hbm.inventory.fluid.tank.FluidTankNTM;
import com.hbm.inventory.slot.SlotFiltered;
import com.hbm.items.ModItems;
import com.ralvetix.blockentity.bomb.BlockEntityLaunchPadRocket;
import com.ralvetix.inventory.SlotRocket;
import com.ralvetix.items.ItemVOTVdrive;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class MenuLaunchPadRocket extends BlockEntityMenu<BlockEntityLaunchPadRocket> {

    public MenuLaunchPadRocket(int containerId, Inventory playerInv, BlockEntityLaunchPadRocket pad) {
        super(RocketryMenusSpace.LAUNCH_PAD_ROCKET.get(), containerId, pad);
        // Fails if the pad has fewer than 5 slots, since indices 0 to 4 below must exist.
        checkContainerSize(pad, 5);

        addSlot(new SlotRocket(pad, 0, 37, 21));
        addSlot(new SlotFiltered(pad, 1, 37, 39, stack -> stack.getItem() instanceof ItemVOTVdrive));

        // Accepts any battery item and also the creative battery.
        addSlot(new SlotFiltered(pad, 2, 167, 90,
                stack -> IBatteryItem.isBattery(stack) || stack.is(ModItems.BATTERY_CREATIVE.get())));

        // Accepts rocket fuel or any stack FluidTankNTM treats as a fluid container.
        addSlot(new SlotFiltered(pad, 3, 77, 21,
                stack -> stack.is(ModItems.ROCKET_FUEL.get()) || FluidTankNTM.isFluidContainer(stack)));
        addSlot(new SlotFiltered(pad, 4, 77, 39, SlotFiltered.NONE));

        addStandardInventorySlots(playerInv, 14, 154);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return quickMoveUnsorted(player, index, 5);
    }
}
