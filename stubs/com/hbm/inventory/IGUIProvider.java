// Stand-in for the base mod's com.hbm.inventory.IGUIProvider: only what ralvetix calls.
package com.hbm.inventory;

import net.minecraft.core.BlockPos;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;

public interface IGUIProvider {
    static void openBlockMenu(Player player, MenuProvider provider, BlockPos pos) {
        player.openMenu(provider);
    }
}
