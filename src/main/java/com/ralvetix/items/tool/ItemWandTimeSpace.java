/*
 * A wand that, when used on a block, doubles or halves the time multiplier in AstronomyUtil and
 * tells the player the new value. The change is a direct write to that static field, so it affects
 * every reader of the field, not just this player.
 */
package com.ralvetix.items.tool;

import com.hbm.backport.InteractionResult;
import com.hbm.backport.TooltipDisplay;
import com.hbm.backport.compat.ItemCompat;
import com.ralvetix.util.AstronomyUtil;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;

public final class ItemWandTimeSpace extends ItemCompat {

    // A fixed value the multiplier can not exceed.
    private static final long MAX_MULTIPLIER = 1L << 62;

    public ItemWandTimeSpace(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult backport$useOn(UseOnContext context) {
        if (!context.getLevel().isClientSide()) {
            Player player = context.getPlayer();
            long old = AstronomyUtil.TIME_MULTIPLIER;
            // Double the multiplier if the player is not crouching and the max value wasn't reached.
            // Halve it (down to 1) if they are.
            long val = player.isShiftKeyDown() ? Math.max(1, old >> 1) : old < MAX_MULTIPLIER ? (old << 1) : MAX_MULTIPLIER;
            AstronomyUtil.TIME_MULTIPLIER = val;
            player.sendSystemMessage(Component.translatable("item.ralvetix.wand_time.multiplier", val));
        }
        // Returned on both sides, but only the server-side branch changes the multiplier.
        return InteractionResult.SUCCESS;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay tooltipDisplay, Consumer<Component> tooltip, TooltipFlag flag) {

        tooltip.accept(Component.translatable("item.ralvetix.wand_time.creative_only"));

        // Add some small lore!
        tooltip.accept(Component.translatable("item.ralvetix.wand_time.quote")
                .withStyle(ChatFormatting.ITALIC));
    }
}
