// Stand-in for the base mod's com.hbm.handler.ArmorUtil: only what ralvetix calls.
package com.hbm.handler;

import com.hbm.items.armor.ModArmorItem;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;

public final class ArmorUtil {
    private static final EquipmentSlot[] ARMOR = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

    private ArmorUtil() {}

    private static boolean fullSuit(Player player, ModArmorItem.Suit... suits) {
        for (EquipmentSlot slot : ARMOR) {
            if (!(player.getItemBySlot(slot).getItem() instanceof ModArmorItem armor)) return false;
            boolean match = false;
            for (ModArmorItem.Suit suit : suits) match |= armor.suit() == suit;
            if (!match) return false;
        }
        return true;
    }

    public static boolean checkForFaraday(Player player) {
        return fullSuit(player, ModArmorItem.Suit.HAZMAT, ModArmorItem.Suit.ENVSUIT, ModArmorItem.Suit.DNS);
    }

    public static boolean checkForHazmat(Player player) {
        return fullSuit(player, ModArmorItem.Suit.HAZMAT, ModArmorItem.Suit.ENVSUIT, ModArmorItem.Suit.DNS);
    }

    public static boolean checkForHaz2(Player player) {
        return fullSuit(player, ModArmorItem.Suit.ENVSUIT, ModArmorItem.Suit.DNS);
    }

    public static boolean checkForDigamma(Player player) {
        return fullSuit(player, ModArmorItem.Suit.DNS);
    }

    public static boolean checkForDigamma2(Player player) {
        return fullSuit(player, ModArmorItem.Suit.DNS);
    }
}
