/*
 * Checks that the vacuum circuit recipe table chooses a recipe from the contents of two slot
 * groups, wafer slots and pcb slots, after its data is replaced by two recipes parsed from JSON.
 * The load step runs once before the tests, and the restore step reloads the usual data after all
 * of them so that later test classes see the normal table. Each lookup builds a three-slot
 * container through slots and calls getRecipe with wafer indices 0 and 1 and pcb index 2.
 */
package com.ralvetix.inventory.recipes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.google.gson.JsonParser;

import com.ralvetix.Host;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.core.NonNullList;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class VacuumCircuitRecipesTest {

    /**
     * Indices into the three-slot container: slots 0 and 1 are read as the wafer group, which is
     * passed to getRecipe together with PCB.
     */
    private static final int[] WAFER = {0, 1};
    /**
     * Slot 2 alone forms the pcb group.
     */
    private static final int[] PCB = {2};

    @BeforeAll
    static void load() throws Exception {
        Host.start();
        // The data form of two recipes: the broad one first, so it shadows the later one.
        VacuumCircuitRecipes.INSTANCE.load(JsonParser.parseString("""
                [{"name": "a", "inputItem": [{"ingredient": {"item": "minecraft:stick"}, "count": 2}],
                  "pcb": [{"ingredient": {"item": "minecraft:string"}}], "outputItem": []},
                 {"name": "b", "inputItem": [{"ingredient": {"item": "minecraft:stick"}}, {"ingredient": {"item": "minecraft:wheat"}}],
                  "pcb": [{"ingredient": {"item": "minecraft:string"}}], "outputItem": []}]"""));
    }

    @AfterAll
    static void restore() {
        // back to the shipped data, which the server read when it started
        VacuumCircuitRecipes.INSTANCE.loadData();
    }

    /**
     * Builds a minimal Container over a fixed list of three slots, fills them in order from the
     * given stacks, and leaves the rest as ItemStack.EMPTY; passing more than three stacks makes
     * set throw.
     */
    private static Container slots(ItemStack... stacks) {
        NonNullList<ItemStack> items = NonNullList.withSize(3, ItemStack.EMPTY);
        for (int i = 0; i < stacks.length; i++) items.set(i, stacks[i]);
        return new Container() {
            public int getContainerSize() { return items.size(); }
            public boolean isEmpty() { return items.stream().allMatch(ItemStack::isEmpty); }
            public ItemStack getItem(int slot) { return items.get(slot); }
            // split shrinks the stored stack in place and returns the part taken off.
            public ItemStack removeItem(int slot, int amount) { return items.get(slot).split(amount); }
            // Returns the stack that was in the slot, because List.set hands back the previous
            // element.
            public ItemStack removeItemNoUpdate(int slot) { return items.set(slot, ItemStack.EMPTY); }
            public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }
            public void setChanged() {}
            public boolean stillValid(Player player) { return true; }
            public void clearContent() { items.clear(); }
        };
    }

    @Test
    void answersForItsInputs() {
        // Two sticks in slot 0, an empty slot 1 and string in the pcb slot fit recipe a, whose
        // single wafer entry asks for a count of 2.
        VacuumCircuitRecipe match = VacuumCircuitRecipes.INSTANCE.getRecipe(
                slots(new ItemStack(Items.STICK, 2), ItemStack.EMPTY, new ItemStack(Items.STRING)), WAFER, PCB);
        assertEquals("a", match.name);
        // One stick with one wheat does not meet a's count of 2, so the lookup moves on to b,
        // whose two entries match the two wafer slots.
        assertEquals("b", VacuumCircuitRecipes.INSTANCE.getRecipe(
                slots(new ItemStack(Items.STICK), new ItemStack(Items.WHEAT), new ItemStack(Items.STRING)), WAFER, PCB).name);
        // The pcb group has to match too, and a stray item in a wafer slot spoils the match.
        assertNull(VacuumCircuitRecipes.INSTANCE.getRecipe(slots(new ItemStack(Items.STICK, 2), ItemStack.EMPTY, ItemStack.EMPTY), WAFER, PCB));
        // The leather in slot 1 is not among a's inputs, so nothing matches even though a's stick
        // count and pcb entry are both met.
        assertNull(VacuumCircuitRecipes.INSTANCE.getRecipe(
                slots(new ItemStack(Items.STICK, 2), new ItemStack(Items.LEATHER), new ItemStack(Items.STRING)), WAFER, PCB));
    }

    @Test
    void indexGathersEveryRecipesGroups() {
        // Entries are counted per recipe and not merged: a gives one wafer entry and b gives two,
        // which makes 3, and both string pcb entries count, which makes 2.
        assertEquals(3, VacuumCircuitRecipes.wafer().size());
        assertEquals(2, VacuumCircuitRecipes.pcb().size());
    }
}
