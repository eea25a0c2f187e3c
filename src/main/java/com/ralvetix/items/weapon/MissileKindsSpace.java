/*
 * Defines extra missile part kinds as static constants: two part sizes, two warhead types and four
 * fuel types, all created when the class is first loaded. Warhead descriptions come from flicker,
 * and fuel types go through the fuel helper, which builds their translation keys.
 */
package com.ralvetix.items.weapon;

import com.hbm.client.ClientEffects;
import com.hbm.items.weapon.ItemCustomMissilePart;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

import org.jspecify.annotations.Nullable;

public final class MissileKindsSpace {

    /**
     * Both new sizes reuse the same "none" size label, so they look the same in text.
     */
    public static final ItemCustomMissilePart.PartSize SIZE_25 = ItemCustomMissilePart.PartSize.register("SIZE_25", () -> Component.translatable("item.hbm.missile.part.size.none"));
    public static final ItemCustomMissilePart.PartSize SIZE_30 = ItemCustomMissilePart.PartSize.register("SIZE_30", () -> Component.translatable("item.hbm.missile.part.size.none"));

    /**
     * Each warhead's description supplier calls flicker afresh every time it runs, so the colour
     * is picked when the text is built.
     */
    public static final ItemCustomMissilePart.WarheadType APOLLO = new ItemCustomMissilePart.WarheadType("APOLLO", () -> flicker("apollo"));
    public static final ItemCustomMissilePart.WarheadType SATELLITE = new ItemCustomMissilePart.WarheadType("SATELLITE", () -> flicker("satellite"));

    /**
     * ANY and KEROLOX pass a null contrail, while HYDRAZINE and METHALOX both reuse the kerosene
     * contrail.
     */
    public static final ItemCustomMissilePart.FuelType ANY = fuel("ANY", "any", ChatFormatting.GRAY, null);
    public static final ItemCustomMissilePart.FuelType HYDRAZINE = fuel("HYDRAZINE", "hydrazine", ChatFormatting.AQUA, ClientEffects.Contrail.KEROSENE);
    public static final ItemCustomMissilePart.FuelType METHALOX = fuel("METHALOX", "methalox", ChatFormatting.YELLOW, ClientEffects.Contrail.KEROSENE);
    public static final ItemCustomMissilePart.FuelType KEROLOX = fuel("KEROLOX", "kerolox", ChatFormatting.LIGHT_PURPLE, null);

    private MissileKindsSpace() {
    }

    private static Component flicker(String name) {
        // The colour follows wall-clock time: GOLD for the first 500 ms of each second, RED for
        // the rest. For example, 1200 ms leaves a remainder of 200, giving GOLD.
        return Component.translatable("item.ralvetix.warhead.desc." + name)
                .withStyle(System.currentTimeMillis() % 1000L < 500L ? ChatFormatting.GOLD : ChatFormatting.RED);
    }

    private static ItemCustomMissilePart.FuelType fuel(String name, String key, ChatFormatting color, ClientEffects.@Nullable Contrail contrail) {
        // Builds the translation key from key, e.g. "hydrazine" gives
        // item.ralvetix.custom_missile_part.fuel.hydrazine.
        return new ItemCustomMissilePart.FuelType(name, "item.ralvetix.custom_missile_part.fuel." + key, color, contrail);
    }
}
