// Stand-in for the base mod's com.hbm.client.RepairLookOverlay: only what ralvetix calls.
package com.hbm.client;

import com.hbm.interfaces.ILookOverlay;
import com.hbm.interfaces.IRepairable;
import com.hbm.inventory.recipes.ingredient.CountIngredient;
import com.hbm.util.GameTime;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class RepairLookOverlay {
    private RepairLookOverlay() {
    }

    // Title, the "repair with" header and one cycling line per repair material of a damaged machine.
    public static void build(Level level, BlockPos core, ILookOverlay.LookInfo info) {
        if (!(level.getBlockEntity(core) instanceof IRepairable repairable) || !repairable.isDamaged()) return;
        info.title(level.getBlockState(core).getBlock().getName().getString(), 0xFFFF00, 0x404000);
        info.line(Component.translatable("desc.repair.with").getString(), 0xFFAA00);
        for (CountIngredient ingredient : repairable.getRepairMaterials()) {
            ItemStack display = ingredient.extractForCyclingDisplay(GameTime.millis(level), 20);
            if (display.isEmpty()) continue;
            info.line(Component.translatable("desc.repair.material", display.getHoverName(), display.getCount()).getString());
        }
    }
}
