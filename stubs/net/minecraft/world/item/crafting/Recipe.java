// Stand-in for the game's net.minecraft.world.item.crafting.Recipe: only what ralvetix calls.
package net.minecraft.world.item.crafting;

public interface Recipe<T extends RecipeInput> {
}
