// Stand-in for the base mod's com.hbm.handler.BobmazonSignHandler: only what ralvetix calls.
package com.hbm.handler;

import com.hbm.items.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;

public final class BobmazonSignHandler {
    private BobmazonSignHandler() {}

    // A sign reading "bobmazon" over "hidden" drops the hidden catalog; returns whether it did.
    public static boolean onSignUsed(Level level, BlockPos pos, Player player) {
        if (level.isClientSide() || !(level.getBlockEntity(pos) instanceof SignBlockEntity sign)) return false;
        SignText text = sign.getFrontText();
        if (!"bobmazon".equalsIgnoreCase(text.getMessage(0, false).getString().trim())
                || !"hidden".equalsIgnoreCase(text.getMessage(1, false).getString().trim())) return false;
        ItemEntity drop = new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, new ItemStack(ModItems.BOBMAZON_HIDDEN.get()));
        drop.setPickUpDelay(10);
        level.addFreshEntity(drop);
        sign.setText(new SignText(), true);
        return true;
    }
}
