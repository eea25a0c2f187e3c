// Stand-in for the base mod's com.hbm.util.ContaminationUtil: only what ralvetix calls.
package com.hbm.util;

import com.hbm.extprop.HbmLivingProps;
import com.hbm.items.ModDataComponents;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class ContaminationUtil {
    public enum HazardType { RADIATION, DIGAMMA, NEUTRON }

    // which protection a dose is checked against
    public enum ContaminationType { FARADAY, HAZMAT, HAZMAT2, DIGAMMA, DIGAMMA2, CREATIVE, RAD_BYPASS, NONE }

    private ContaminationUtil() {}

    public static boolean isRadImmune(LivingEntity entity) {
        return entity instanceof Player player && player.isSpectator();
    }

    // Share of radiation that gets through the entity's protection; the stand-in knows no armour.
    public static double calculateRadiationMod(LivingEntity entity) {
        return 1.0D;
    }

    // Applies the dose to the entity's props; returns whether anything was applied.
    public static boolean contaminate(LivingEntity entity, HazardType hazard, ContaminationType type, double amount) {
        if (entity.level().isClientSide() || isRadImmune(entity)) return false;
        if (entity instanceof Player player && type != ContaminationType.NONE && type != ContaminationType.DIGAMMA2
                && player.isCreative()) return false;
        switch (hazard) {
            case RADIATION -> HbmLivingProps.incrementRadiation(entity,
                    type == ContaminationType.RAD_BYPASS ? amount : amount * calculateRadiationMod(entity));
            case DIGAMMA -> HbmLivingProps.setDigamma(entity, HbmLivingProps.getDigamma(entity) + amount);
            case NEUTRON -> HbmLivingProps.setNeutron(entity, HbmLivingProps.getNeutron(entity) + amount);
        }
        return true;
    }

    public static double getPlayerRads(LivingEntity entity) {
        return HbmLivingProps.getRadEnv(entity);
    }

    public static float getNeutronRads(ItemStack stack) {
        Float activation = stack.get(ModDataComponents.NEUTRON_ACTIVATION.get());
        return activation == null ? 0F : activation * stack.getCount();
    }

    // Adds activation to the stack and decays what it had; returns whether the stack changed.
    public static boolean neutronActivateItem(ItemStack stack, float rads, float decay) {
        if (stack.isEmpty()) return false;
        Float previous = stack.get(ModDataComponents.NEUTRON_ACTIVATION.get());
        float next = Math.max(0F, (previous == null ? 0F : previous) * decay + rads / stack.getCount());
        if (next < 1.0E-5F) {
            stack.remove(ModDataComponents.NEUTRON_ACTIVATION.get());
            return previous != null;
        }
        stack.set(ModDataComponents.NEUTRON_ACTIVATION.get(), next);
        return previous == null || next != previous;
    }

    public static boolean neutronActivateInventory(Player player, float rads, float decay) {
        boolean changed = false;
        for (ItemStack stack : player.getInventory().items) changed |= neutronActivateItem(stack, rads, decay);
        return changed;
    }

    public static void printGeigerData(Player player) {
        double env = HbmLivingProps.getRadEnv(player);
        double rads = HbmLivingProps.getData(player).radiation;
        player.sendSystemMessage(Component.translatable("geiger.title").withStyle(ChatFormatting.GOLD));
        player.sendSystemMessage(Component.translatable("geiger.chunkRad").append(" " + rounded(env) + " RAD/s").withStyle(prefixFromRad(env)));
        player.sendSystemMessage(Component.translatable("geiger.envRad").append(" " + rounded(getPlayerRads(player)) + " RAD/s").withStyle(prefixFromRad(getPlayerRads(player))));
        player.sendSystemMessage(Component.translatable("geiger.playerRad").append(" " + rounded(rads) + " RAD").withStyle(prefixFromRad(rads / 100)));
        player.sendSystemMessage(Component.translatable("geiger.playerRes").append(" " + rounded((1 - calculateRadiationMod(player)) * 100) + "%").withStyle(ChatFormatting.YELLOW));
        player.sendSystemMessage(Component.translatable("geiger.title.end").withStyle(ChatFormatting.GOLD));
    }

    private static double rounded(double value) {
        return Math.round(value * 10) / 10D;
    }

    private static ChatFormatting prefixFromRad(double rads) {
        if (rads < 0.01) return ChatFormatting.GREEN;
        if (rads < 1) return ChatFormatting.YELLOW;
        if (rads < 10) return ChatFormatting.GOLD;
        if (rads < 100) return ChatFormatting.RED;
        if (rads < 1000) return ChatFormatting.DARK_RED;
        return ChatFormatting.DARK_GRAY;
    }
}
