package com.ralvetix.handler.atmosphere;

import com.hbm.inventory.fluid.NTMFluidProperties;
import com.hbm.inventory.fluid.tank.FluidTankNTM;
import com.hbm.inventory.fluid.trait.FluidTraitSimple;
import com.hbm.items.ModDataComponents;
import com.hbm.items.machine.FluidIdentifierData;
import com.hbm.items.machine.FluidIdentifierItem;

import java.math.BigDecimal;
import java.math.RoundingMode;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

import org.jspecify.annotations.Nullable;

/**
 * Static helpers for the atmosphere handlers.
 */
public final class AtmosphereText {

    private AtmosphereText() {}

    /** Rounds a double half-up to {@code digits} decimal places. */
    public static double roundDecimal(double num, int digits) {
        // new BigDecimal(num) takes the exact binary value of the double, so halves that are not
        // exact can round down: 2.675 with 2 digits gives 2.67, because the stored value is
        // slightly below 2.675. NaN or infinite input throws NumberFormatException.
        return new BigDecimal(num).setScale(digits, RoundingMode.HALF_UP).doubleValue();
    }

    /** Whether a fluid has one of the gaseous traits. */
    public static boolean isGas(@Nullable Fluid fluid) {
        return NTMFluidProperties.hasTrait(fluid, FluidTraitSimple.FT_Gaseous.class)
                || NTMFluidProperties.hasTrait(fluid, FluidTraitSimple.FT_Gaseous_ART.class);
    }

    /**
     * The fluid held by a fluid identifier, or {@code null} if {@code stack} is not an identifier
     * or holds no fluid.
     */
    public static @Nullable Fluid identified(ItemStack stack) {
        if (!(stack.getItem() instanceof FluidIdentifierItem)) return null;
        // An identifier with no component falls back to FluidIdentifierData.EMPTY, so it is
        // treated like one holding no fluid.
        Fluid fluid = stack.getOrDefault(ModDataComponents.FLUID_IDENTIFIER.get(), FluidIdentifierData.EMPTY).primary();
        // Fluids.EMPTY is mapped to null so callers have one "no fluid" case to check.
        return fluid == Fluids.EMPTY ? null : fluid;
    }

    /** Sends the shared "Changed Type To [fluid]!" chat message. */
    public static void changedType(Player player, Fluid fluid) {
        player.sendSystemMessage(Component.translatable("desc.shared.changedTypeTo")
                .withStyle(ChatFormatting.YELLOW)
                .append(NTMFluidProperties.getDisplayName(fluid))
                .append("!"));
    }

    /**
     * Retypes the tank to the identified fluid when a gaseous fluid identifier is held.
     */
    public static void retypeGaseous(ItemStack stack, Player player, FluidTankNTM tank, BlockEntity be) {
        Fluid fluid = identified(stack);
        // Non-gas or missing identifiers are ignored without sending any message.
        if (fluid == null || !isGas(fluid)) return;
        tank.setTankTypeByIdentifier(fluid);
        // Marks the block entity dirty so the new tank type is saved.
        be.setChanged();
        changedType(player, fluid);
    }
}
