/*
 * Builds the menu for an antimatter bomb block entity: five bomb slots, each accepting only items
 * that pass its predicate, then the 27 main player inventory slots and the 9 hotbar slots. Menu
 * indices 0 to 4 are therefore the bomb and 5 onward the player, and shift-clicking only moves
 * stacks out of the bomb.
 */
package com.ralvetix.inventory.container;

import com.hbm.inventory.container.BlockEntityMenu;
import com.hbm.inventory.material.MaterialShapes;
import com.hbm.inventory.slot.SlotFiltered;
import com.hbm.items.MaterialShapeRoster;
import com.hbm.items.ModItems;
import com.ralvetix.blockentity.bomb.BlockEntityNukeAntimatter;
import com.ralvetix.inventory.material.MatsSpace;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class MenuNukeAntimatter extends BlockEntityMenu<BlockEntityNukeAntimatter> {

    /** Bomb slots shown in this menu; the player inventory slots follow them. */
    public static final int SHOWN = 5;
    /**
     * Vertical shift for the main player grid: its first row sits at y = 84 + 56 = 140, and the
     * hotbar at 198 is those three rows (54) plus a 4 pixel gap below.
     */
    private static final int PLAYER_DROP = 56;

    public MenuNukeAntimatter(int containerId, Inventory playerInv, BlockEntityNukeAntimatter bomb) {
        super(BombMenusSpace.NUKE_ANTIMATTER.get(), containerId, bomb);
        checkContainerSize(bomb, BlockEntityNukeAntimatter.SLOTS);

        addSlot(new SlotFiltered(container(), 0, 26, 15, s -> s.is(ModItems.PARTICLE_LEAD.get())));
        addSlot(new SlotFiltered(container(), 1, 134, 14, s -> s.is(ModItems.PARTICLE_LEAD.get())));
        addSlot(new SlotFiltered(container(), 2, 81, 15, s -> s.is(ModItems.PELLET_ANTIMATTER.get())));
        addSlot(new SlotFiltered(container(), 3, 26, 44, s ->
                s.is(MaterialShapeRoster.require(MaterialShapes.INGOT, MatsSpace.MAT_HAFNIUM))));
        addSlot(new SlotFiltered(container(), 4, 134, 43, s ->
                s.is(MaterialShapeRoster.require(MaterialShapes.INGOT, MatsSpace.MAT_HAFNIUM))));

        for (int y = 0; y < 3; y++) {
            for (int x = 0; x < 9; x++) {
                // Inventory indices start at 9 because 0 to 8 are the hotbar, added separately
                // below; x = 0, y = 1 gives index 18 at (8, 158).
                addSlot(new Slot(playerInv, x + y * 9 + 9, 8 + x * 18, 84 + y * 18 + PLAYER_DROP));
            }
        }
        for (int i = 0; i < 9; i++) {
            addSlot(new Slot(playerInv, i, 8 + i * 18, 198));
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // The index check short-circuits, so player-side slots never call moveItemStackTo, and
        // bomb stacks go to the player range searched from its end.
        return quickMove(player, index, false,
                s -> index < SHOWN && moveItemStackTo(s, SHOWN, slots.size(), true));
    }
}
