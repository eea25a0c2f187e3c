// Stand-in for the base mod's com.hbm.inventory.slot.SlotRecipeOutput: only what ralvetix calls.
package com.hbm.inventory.slot;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class SlotRecipeOutput extends Slot {
    private final Player player;

    public SlotRecipeOutput(Player player, Container container, int index, int x, int y) {
        super(container, index, x, y);
        this.player = player;
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        return false;
    }
}
