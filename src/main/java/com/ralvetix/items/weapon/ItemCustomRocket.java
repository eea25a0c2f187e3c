/*
 * Stores a RocketStruct on an item stack as data components and reads it back, with a separate
 * marker component recording whether the rocket is fueled. The build methods store the struct, the
 * satellite frequency when it is nonzero, and an orbit. That orbit is taken from the struct or,
 * for a space satellite payload, from SatellitesSpace defaults. The tooltip reads the struct back
 * through get and lists the payload, stage count, fuel state and frequency.
 */
package com.ralvetix.items.weapon;

import com.hbm.backport.TooltipDisplay;
import com.hbm.backport.compat.ItemCompat;
import com.hbm.items.ISatChip;
import com.ralvetix.handler.RocketStruct;
import com.ralvetix.items.ModDataComponentsSpace;
import com.ralvetix.saveddata.satellites.SatellitesSpace;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Unit;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.jspecify.annotations.Nullable;

public class ItemCustomRocket extends ItemCompat implements ISatChip {

    public ItemCustomRocket(Item.Properties properties) {
        super(properties);
    }

    public static ItemStack build(RocketStruct rocket) {
        ItemStack stack = new ItemStack(MissilePartsSpace.ROCKET_CUSTOM.get());
        stack.set(ModDataComponentsSpace.ROCKET.get(), rocket.copy());
        // A frequency of 0 counts as unset, so nothing is written; the tooltip likewise hides a
        // frequency of 0.
        if (rocket.satFreq != 0) ISatChip.setFreqS(stack, rocket.satFreq);
        com.hbm.saveddata.satellites.SatelliteType payload =
                rocket.capsule == null ? null : com.hbm.saveddata.satellites.SatelliteType.fromItem(rocket.capsule.item);
        // An orbit set on the struct wins. Otherwise a default orbit is stored only when the
        // capsule maps to a satellite type that SatellitesSpace treats as space. With no capsule,
        // or a null result from fromItem, no orbit component is set.
        if (rocket.satOrbit != null) stack.set(ModDataComponentsSpace.SATELLITE_ORBIT.get(), rocket.satOrbit);
        else if (payload != null && SatellitesSpace.isSpace(payload))
            stack.set(ModDataComponentsSpace.SATELLITE_ORBIT.get(), SatellitesSpace.defaults(payload));
        return stack;
    }

    /**
     * Builds the stack as the single-argument build does, then adds or clears the fuel marker to
     * match hasFuel.
     */
    public static ItemStack build(RocketStruct rocket, boolean hasFuel) {
        ItemStack stack = build(rocket);
        setFuel(stack, hasFuel);
        return stack;
    }

    /**
     * Returns null for a stack of any other item, and for one that lacks the ROCKET component.
     */
    public static @Nullable RocketStruct get(ItemStack stack) {
        if (!(stack.getItem() instanceof ItemCustomRocket))
            return null;

        RocketStruct rocket = stack.get(ModDataComponentsSpace.ROCKET.get());
        return rocket == null ? null : rocket.copy();
    }

    /**
     * Fuel state is just whether the ROCKET_FUELED component is present; its Unit value carries no
     * data.
     */
    public static boolean hasFuel(ItemStack stack) {
        return stack.has(ModDataComponentsSpace.ROCKET_FUELED.get());
    }

    public static void setFuel(ItemStack stack, boolean hasFuel) {
        if (hasFuel) stack.set(ModDataComponentsSpace.ROCKET_FUELED.get(), Unit.INSTANCE);
        else stack.remove(ModDataComponentsSpace.ROCKET_FUELED.get());
    }

    /**
     * Adds no lines for a stack without rocket data; the payload line appears only when a capsule
     * is set.
     */
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> adder, TooltipFlag flag) {
        RocketStruct rocket = get(stack);
        if (rocket == null) return;

        if (rocket.capsule != null) {
            adder.accept(line("payload", rocket.capsule.item.getName(rocket.capsule.item.getDefaultInstance())));
        }
        adder.accept(line("stages", Component.literal(String.valueOf(rocket.stages.size()))));
        if (hasFuel(stack)) adder.accept(Component.translatable("desc.item.customRocket.fueled").withStyle(ChatFormatting.GRAY));
        // getFreq comes from ISatChip and reads the value that build wrote through setFreqS.
        int freq = getFreq(stack);
        if (freq != 0) adder.accept(line("frequency", Component.literal(String.valueOf(freq))));
    }

    /**
     * Formats one tooltip row: a bold label translated from desc.item.customRocket.<key> followed
     * by ": ", then the value in gray. For example, key "stages" with 3 stages gives the bold
     * stages label followed by a gray 3.
     */
    private static Component line(String key, Component value) {
        return Component.empty()
                .append(Component.translatable("desc.item.customRocket." + key).append(": ").withStyle(ChatFormatting.BOLD))
                .append(Component.empty().withStyle(ChatFormatting.GRAY).append(value));
    }
}
