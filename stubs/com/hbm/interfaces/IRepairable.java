// Stand-in for the base mod's com.hbm.interfaces.IRepairable: only what ralvetix calls.
package com.hbm.interfaces;

import java.util.List;

import com.hbm.inventory.recipes.ingredient.CountIngredient;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

// A damaged machine repaired with a torch once the player carries its repair materials.
public interface IRepairable {
    boolean isDamaged();

    List<CountIngredient> getRepairMaterials();

    void repair();

    // Repairs the machine at core, taking its materials from the player (creative players pay nothing).
    static boolean tryRepairMultiblock(Level level, BlockPos core, Player player) {
        if (!(level.getBlockEntity(core) instanceof IRepairable repairable) || !repairable.isDamaged()) return false;
        List<ItemStack> inventory = player.getInventory().items;
        if (!player.isCreative()) {
            for (CountIngredient material : repairable.getRepairMaterials()) {
                int held = 0;
                for (ItemStack stack : inventory) if (material.ingredient().test(stack)) held += stack.getCount();
                if (held < material.count()) return false;
            }
            for (CountIngredient material : repairable.getRepairMaterials()) {
                int due = material.count();
                for (ItemStack stack : inventory) {
                    if (due <= 0) break;
                    if (!material.ingredient().test(stack)) continue;
                    int taken = Math.min(due, stack.getCount());
                    stack.shrink(taken);
                    due -= taken;
                }
            }
        }
        if (level.isClientSide()) return true;
        repairable.repair();
        return true;
    }
}
