/*
 * Holds the vacuum circuit table as a singleton with its own index. After rows load, indexRows
 * gathers every wafer and pcb ingredient into two flat lists, which the static wafer() and pcb()
 * expose. getRecipe scans recipes in order and returns the first whose wafer and pcb groups both
 * match the given container slots.
 */
package com.ralvetix.inventory.recipes;

import com.hbm.inventory.recipes.SolderingRecipes;
import com.hbm.inventory.recipes.ingredient.CountIngredient;
import com.hbm.inventory.recipes.loader.GenericRecipes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.crafting.RecipeSerializer;

import org.jspecify.annotations.Nullable;

public class VacuumCircuitRecipes extends GenericRecipes<VacuumCircuitRecipe, VacuumCircuitRecipes.Index> {

    public static final VacuumCircuitRecipes INSTANCE = new VacuumCircuitRecipes();

    // ── Querying helper ───────────────────────────────────────────────────────────────────

    public static List<CountIngredient> wafer() { return INSTANCE.index().wafer(); }

    /**
     * Like wafer(), this reads the singleton's index, so an ingredient shared by several recipes
     * appears once per recipe.
     */
    public static List<CountIngredient> pcb()   { return INSTANCE.index().pcb(); }

    // ── Indexing ────────────────────────────────────────────────────────────────────

    /**
     * Wafer and pcb ingredients gathered from every loaded recipe, exposed as
     * {@link VacuumCircuitRecipes#wafer()} / {@link VacuumCircuitRecipes#pcb()}.
     */
    public record Index(List<CountIngredient> wafer, List<CountIngredient> pcb) {}

    protected String registryName() { return "ralvetix:vacuum_circuit"; }

    protected RecipeSerializer<VacuumCircuitRecipe> serializer() {
        return VacuumCircuitRecipe.SERIALIZER;
    }

    @Override
    protected Index indexRows(List<VacuumCircuitRecipe> rows) {
        List<CountIngredient> wafer = new ArrayList<>();
        List<CountIngredient> pcb = new ArrayList<>();
        // Duplicates are kept. For example, rows with one and two pcb ingredients give a pcb list
        // of three.
        for (VacuumCircuitRecipe row : rows) {
            wafer.addAll(List.of(row.wafer()));
            pcb.addAll(List.of(row.pcb));
        }
        // List.copyOf makes both lists unmodifiable for callers of wafer() and pcb(), and it
        // throws if any ingredient is null.
        return new Index(List.copyOf(wafer), List.copyOf(pcb));
    }

    // ── Lookup ──────────────────────────────────────────────────────────────────────────

    /**
     * The first recipe whose wafer group matches the wafer slots and whose pcb group matches the
     * pcb slots, or {@code null} when none does.
     */
    public @Nullable VacuumCircuitRecipe getRecipe(Container inv, int[] waferSlots, int[] pcbSlots) {
        // Order decides ties: when two recipes fit the same slots, the one earlier in recipes()
        // wins. Both groups must match for a recipe to be chosen.
        for (VacuumCircuitRecipe recipe : recipes()) {
            if (SolderingRecipes.matchesGroup(inv, waferSlots, recipe.wafer())
                    && SolderingRecipes.matchesGroup(inv, pcbSlots, recipe.pcb)) {
                return recipe;
            }
        }
        // Null tells the caller that no recipe fits the current slots.
        return null;
    }
}
