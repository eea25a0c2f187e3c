// Stand-in for the base mod's com.hbm.items.machine.ItemReactorSensor: only what ralvetix calls.
package com.hbm.items.machine;

import com.hbm.backport.InteractionResult;
import com.hbm.backport.compat.ItemCompat;
import com.hbm.blocks.multiblock.MultiblockSurface;
import com.hbm.items.ModDataComponents;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;

import org.jspecify.annotations.Nullable;

public class ItemReactorSensor extends ItemCompat {
    private static final List<BiFunction<UseOnContext, @Nullable BlockPos, InteractionResult>> TARGETS = new ArrayList<>();

    public ItemReactorSensor(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult backport$useOn(UseOnContext ctx) {
        BlockPos core = MultiblockSurface.coreOfAny(ctx.getLevel(), ctx.getClickedPos());
        for (BiFunction<UseOnContext, @Nullable BlockPos, InteractionResult> target : TARGETS) {
            InteractionResult result = target.apply(ctx, core);
            if (result != InteractionResult.PASS) return result;
        }
        return InteractionResult.PASS;
    }

    public static void addonTarget(BiFunction<UseOnContext, @Nullable BlockPos, InteractionResult> target) {
        TARGETS.add(target);
    }

    public static InteractionResult recordPosition(UseOnContext ctx, Component message) {
        if (!ctx.getLevel().isClientSide()) {
            ctx.getItemInHand().set(ModDataComponents.REACTOR_POS.get(), ctx.getClickedPos());
            if (ctx.getPlayer() != null) announce(ctx.getPlayer(), message);
        }
        confirm(ctx);
        return InteractionResult.SUCCESS;
    }

    public static void announce(Player player, Component message) {
        player.sendSystemMessage(message);
    }

    public static void confirm(UseOnContext ctx) {}
}
