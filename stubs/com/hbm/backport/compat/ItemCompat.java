// Stand-in for the base mod's com.hbm.backport.compat.ItemCompat: only what ralvetix calls.
package com.hbm.backport.compat;

import java.util.List;
import java.util.function.Consumer;

import com.hbm.backport.InteractionResult;
import com.hbm.backport.InteractionResults;
import com.hbm.backport.TooltipDisplay;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

// Routes the item hooks to overloads taking backported types; subclasses override those.
public class ItemCompat extends Item {
    public ItemCompat(Properties properties) {
        super(properties);
    }

    @Override
    public final void appendHoverText(ItemStack stack, TooltipContext context, List<Component> lines, TooltipFlag flag) {
        appendHoverText(stack, context, TooltipDisplay.DEFAULT, lines::add, flag);
    }

    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
            Consumer<Component> tooltip, TooltipFlag flag) {}

    @Override
    public final InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        return switch (backport$use(level, player, hand)) {
            case InteractionResult.Success s -> s.swing() ? InteractionResultHolder.success(stack) : InteractionResultHolder.consume(stack);
            case InteractionResult.Fail f -> InteractionResultHolder.fail(stack);
            default -> InteractionResultHolder.pass(stack);
        };
    }

    public InteractionResult backport$use(Level level, Player player, InteractionHand hand) {
        return InteractionResults.fromVanilla(super.use(level, player, hand).getResult());
    }

    @Override
    public final net.minecraft.world.InteractionResult useOn(UseOnContext context) {
        return InteractionResults.toVanilla(backport$useOn(context));
    }

    public InteractionResult backport$useOn(UseOnContext context) {
        return InteractionResults.fromVanilla(super.useOn(context));
    }

    @Override
    public final boolean hurtEnemy(ItemStack stack, LivingEntity victim, LivingEntity attacker) {
        backport$hurtEnemy(stack, victim, attacker);
        return true;
    }

    public void backport$hurtEnemy(ItemStack stack, LivingEntity victim, LivingEntity attacker) {
        super.hurtEnemy(stack, victim, attacker);
    }

    // only server ticks reach the ServerLevel overload; the selected stack counts as held in the main hand
    @Override
    public final void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        if (level instanceof ServerLevel server) inventoryTick(stack, server, entity, selected ? EquipmentSlot.MAINHAND : null);
    }

    public void inventoryTick(ItemStack stack, ServerLevel level, Entity entity, EquipmentSlot slot) {}
}
