// Stand-in for the base mod's com.hbm.inventory.recipes.loader.SimpleGenericRecipes: only what ralvetix calls.
package com.hbm.inventory.recipes.loader;

import java.util.List;

import net.minecraft.world.level.material.Fluid;

import org.jspecify.annotations.Nullable;

public abstract class SimpleGenericRecipes<R extends GenericRecipe> extends GenericRecipes<R, SimpleGenericRecipes.ByFluid<R>> {
    @Override
    protected ByFluid<R> indexRows(List<R> rows) {
        return new ByFluid<>(rows);
    }

    public ByFluid<R> byInputFluid() {
        return index();
    }

    public record ByFluid<R extends GenericRecipe>(List<R> rows) {
        public @Nullable R findLast(@Nullable Fluid fluid) {
            for (int i = rows.size() - 1; i >= 0; i--) {
                R row = rows.get(i);
                if (row.inputFluid.length > 0 && row.inputFluid[0].type() == fluid) return row;
            }
            return null;
        }
    }
}
