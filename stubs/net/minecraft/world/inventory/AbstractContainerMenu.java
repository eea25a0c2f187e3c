// Stand-in for the game's net.minecraft.world.inventory.AbstractContainerMenu: only what ralvetix calls.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> slots = NonNullList.create();
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;
    @Nullable
    private final MenuType<?> menuType;
    public final int containerId;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (this.menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return this.menuType;
    }

    protected static void checkContainerSize(Container container, int minSize) {
        int size = container.getContainerSize();
        if (size < minSize) throw new IllegalArgumentException("Container size " + size + " is smaller than expected " + minSize);
    }

    protected Slot addSlot(Slot slot) {
        slot.index = this.slots.size();
        this.slots.add(slot);
        return slot;
    }

    protected DataSlot addDataSlot(DataSlot slot) {
        this.dataSlots.add(slot);
        return slot;
    }

    protected void addDataSlots(ContainerData data) {
        for (int i = 0; i < data.getCount(); i++) this.addDataSlot(DataSlot.forContainer(data, i));
    }

    public Slot getSlot(int index) {
        return this.slots.get(index);
    }

    public boolean clickMenuButton(Player player, int id) {
        return false;
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    public void removed(Player player) {
        // The game drops the carried stack instead when the player is dead or has disconnected.
        if (!this.carried.isEmpty()) {
            player.getInventory().placeItemBackInInventory(this.carried);
            this.carried = ItemStack.EMPTY;
        }
    }

    public ItemStack getCarried() {
        return this.carried;
    }

    // Picking up and putting down (button 0 whole stack, 1 half or one) and shift-click moves.
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // The game also handles the drop-outside id and more click types; here out-of-range ids do
        // nothing.
        if (slotId < 0 || slotId >= this.slots.size()) return;
        Slot slot = this.slots.get(slotId);
        if (clickType == ClickType.QUICK_MOVE) {
            if (!slot.mayPickup(player)) return;
            ItemStack moved = this.quickMoveStack(player, slotId);
            while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) moved = this.quickMoveStack(player, slotId);
        } else if (clickType == ClickType.PICKUP && (button == 0 || button == 1)) {
            ItemStack here = slot.getItem();
            if (here.isEmpty()) {
                if (!this.carried.isEmpty() && slot.mayPlace(this.carried)) {
                    ItemStack left = slot.safeInsert(this.carried.split(button == 0 ? this.carried.getCount() : 1));
                    this.carried.grow(left.getCount());
                }
            } else if (slot.mayPickup(player)) {
                if (this.carried.isEmpty()) {
                    int amount = button == 0 ? here.getCount() : (here.getCount() + 1) / 2;
                    this.carried = slot.remove(amount);
                    slot.onTake(player, this.carried);
                } else if (slot.mayPlace(this.carried) && ItemStack.isSameItemSameComponents(here, this.carried)) {
                    ItemStack left = slot.safeInsert(this.carried.split(button == 0 ? this.carried.getCount() : 1));
                    this.carried.grow(left.getCount());
                } else if (slot.mayPlace(this.carried) && this.carried.getCount() <= slot.getMaxStackSize(this.carried)) {
                    ItemStack taken = slot.remove(here.getCount());
                    slot.set(this.carried);
                    this.carried = taken;
                }
            }
            if (this.carried.isEmpty()) this.carried = ItemStack.EMPTY;
        }
    }

    // Merges the stack into the slots in [start, end), then fills empty ones; true when anything moved.
    protected boolean moveItemStackTo(ItemStack stack, int startIndex, int endIndex, boolean reverseDirection) {
        boolean moved = false;
        if (stack.isStackable()) {
            for (int n = 0; n < endIndex - startIndex && !stack.isEmpty(); n++) {
                Slot slot = this.slots.get(reverseDirection ? endIndex - 1 - n : startIndex + n);
                ItemStack here = slot.getItem();
                if (!here.isEmpty() && ItemStack.isSameItemSameComponents(stack, here)) {
                    int max = slot.getMaxStackSize(here);
                    int room = Math.min(stack.getCount(), max - here.getCount());
                    if (room > 0) {
                        stack.shrink(room);
                        here.grow(room);
                        slot.setChanged();
                        moved = true;
                    }
                }
            }
        }
        // The game fills only the first suitable empty slot and stops; this loop keeps filling
        // empty slots while the stack lasts.
        for (int n = 0; n < endIndex - startIndex && !stack.isEmpty(); n++) {
            Slot slot = this.slots.get(reverseDirection ? endIndex - 1 - n : startIndex + n);
            if (!slot.getItem().isEmpty() || !slot.mayPlace(stack)) continue;
            int amount = Math.min(stack.getCount(), slot.getMaxStackSize(stack));
            slot.set(stack.split(amount));
            moved = true;
        }
        return moved;
    }
}
