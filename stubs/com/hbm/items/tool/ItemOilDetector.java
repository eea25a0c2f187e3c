// Stand-in for the base mod's com.hbm.items.tool.ItemOilDetector: only what ralvetix calls.
package com.hbm.items.tool;

import com.hbm.backport.InteractionResult;
import com.hbm.backport.compat.ItemCompat;
import com.hbm.handler.AddonHook;

import java.util.function.BiFunction;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

public class ItemOilDetector extends ItemCompat {
    public static final AddonHook<BiFunction<Level, Player, Component>> READING = new AddonHook<>();

    public ItemOilDetector(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult backport$use(Level level, Player player, InteractionHand hand) {
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        for (BiFunction<Level, Player, Component> reading : READING.installed()) {
            player.sendSystemMessage(reading.apply(level, player));
            return InteractionResult.SUCCESS;
        }
        player.sendSystemMessage(Component.translatable("item.hbm.oil_detector.noOil"));
        return InteractionResult.SUCCESS;
    }
}
