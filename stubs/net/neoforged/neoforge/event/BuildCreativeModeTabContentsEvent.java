// Stand-in for the loader's net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent: only what ralvetix calls.
package net.neoforged.neoforge.event;

import java.util.List;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public final class BuildCreativeModeTabContentsEvent extends Event implements IModBusEvent {
    private final ResourceKey<CreativeModeTab> tabKey;
    // Entries in display order; two stacks are the same entry when item and components match (count ignored).
    private final List<ItemStack> parentEntries;
    private final List<ItemStack> searchEntries;

    public BuildCreativeModeTabContentsEvent(ResourceKey<CreativeModeTab> tabKey, List<ItemStack> parentEntries, List<ItemStack> searchEntries) {
        this.tabKey = tabKey;
        this.parentEntries = parentEntries;
        this.searchEntries = searchEntries;
    }

    public ResourceKey<CreativeModeTab> getTabKey() {
        return tabKey;
    }

    public List<ItemStack> getParentEntries() {
        return parentEntries;
    }

    public void accept(ItemStack newEntry) {
        assertNew(newEntry);
        parentEntries.add(newEntry);
        searchEntries.add(newEntry);
    }

    public void insertBefore(ItemStack existingEntry, ItemStack newEntry, CreativeModeTab.TabVisibility visibility) {
        assertNew(newEntry);
        if (visibility != CreativeModeTab.TabVisibility.SEARCH_TAB_ONLY) parentEntries.add(target(parentEntries, existingEntry), newEntry);
        if (visibility != CreativeModeTab.TabVisibility.PARENT_TAB_ONLY) searchEntries.add(target(searchEntries, existingEntry), newEntry);
    }

    private void assertNew(ItemStack newEntry) {
        if (indexOf(parentEntries, newEntry) >= 0 || indexOf(searchEntries, newEntry) >= 0)
            throw new IllegalArgumentException("Itemstack " + newEntry + " already exists in the tab's list");
    }

    private static int target(List<ItemStack> entries, ItemStack existingEntry) {
        int i = indexOf(entries, existingEntry);
        if (i < 0) throw new IllegalArgumentException("Itemstack " + existingEntry + " does not exist in tab's list");
        return i;
    }

    private static int indexOf(List<ItemStack> entries, ItemStack stack) {
        for (int i = 0; i < entries.size(); i++) if (ItemStack.isSameItemSameComponents(entries.get(i), stack)) return i;
        return -1;
    }
}
