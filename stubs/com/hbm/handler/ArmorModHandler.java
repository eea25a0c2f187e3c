// Stand-in for the base mod's com.hbm.handler.ArmorModHandler: only what ralvetix calls.
package com.hbm.handler;

import com.hbm.items.ModDataComponents;
import com.hbm.items.armor.ItemArmorMod;
import com.hbm.items.armor.ModArmorItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BiConsumer;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;

public final class ArmorModHandler {
    public static final int MOD_SLOTS = 9;

    private ArmorModHandler() {}

    public static boolean isArmor(ItemStack stack) {
        return stack.getItem() instanceof ModArmorItem;
    }

    public static boolean hasMods(ItemStack armor) {
        for (ItemStack mod : pryMods(armor))
            if (!mod.isEmpty()) return true;
        return false;
    }

    public static ItemStack[] pryMods(ItemStack armor) {
        ItemStack[] mods = new ItemStack[MOD_SLOTS];
        List<ItemStack> stored = armor.getOrDefault(ModDataComponents.ARMOR_MODS.get(), List.of());
        for (int i = 0; i < MOD_SLOTS; i++) mods[i] = i < stored.size() ? stored.get(i).copy() : ItemStack.EMPTY;
        return mods;
    }

    public static ItemStack pryMod(ItemStack armor, int slot) {
        return pryMods(armor)[slot];
    }

    public static void applyMod(ItemStack armor, ItemStack mod) {
        if (!(mod.getItem() instanceof ItemArmorMod armorMod)) return;
        List<ItemStack> mods = new ArrayList<>(List.of(pryMods(armor)));
        mods.set(armorMod.type, mod.copyWithCount(1));
        armor.set(ModDataComponents.ARMOR_MODS.get(), mods);
    }

    // The attribute modifiers of the mods fitted to a worn armor piece, added to the armor's own.
    public static void forEachModifier(ItemStack armor, EquipmentSlot slot, BiConsumer<Holder<Attribute>, AttributeModifier> adder) {
        if (!isArmor(armor)) return;
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("hbm", "armor_mod_" + slot.name().toLowerCase(Locale.ROOT));
        for (ItemStack mod : pryMods(armor))
            if (mod.getItem() instanceof ItemArmorMod armorMod) armorMod.collectModifiers(slot, id, adder);
    }

    public static void onKilledByPlayer(LivingEntity entity) {}
}
