package com.ralvetix.items.armor;

import com.hbm.handler.ArmorModHandler;
import com.hbm.items.armor.ModArmorItem;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * What worn armor does against space: sealing suits, the corrosion insert and the helmet's oxygen
 * tank.
 */
public final class ArmorUtilSpace {

    /** The mod slot of the helmet that holds the oxygen tank. */
    public static final int OXY_SLOT = 1;
    /** The mod slot of the chestplate that holds inserts. */
    public static final int INSERT_SLOT = 1;

    private ArmorUtilSpace() {}

    /** Suit armor (hazmat, environment and DNS suits) closes airtight. */
    public static boolean canSeal(ItemStack stack) {
        // Any suit type other than NONE seals. A stack whose item is not a ModArmorItem, including
        // an empty stack, never seals.
        return stack.getItem() instanceof ModArmorItem armor && armor.suit() != ModArmorItem.Suit.NONE;
    }

    /** The insert that keeps corrosive air off its wearer. */
    public static boolean isCorrosionProtection(ItemStack stack) {
        // The empty check comes first, so an empty stack pried from an unfilled slot never counts
        // as the insert.
        return !stack.isEmpty() && stack.is(ModArmorItemsSpace.INSERT_CMB.get());
    }

    /** A full DNS suit, or a chestplate with the corrosion insert. */
    public static boolean hasCorrosionProtection(LivingEntity entity) {
        boolean dns = true;
        // All four pieces must be DNS suit armor. One missing or different piece clears the flag,
        // and the insert check runs instead.
        for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            dns &= entity.getItemBySlot(slot).getItem() instanceof ModArmorItem armor && armor.suit() == ModArmorItem.Suit.DNS;
        }
        if (dns) return true;
        ItemStack chest = entity.getItemBySlot(EquipmentSlot.CHEST);
        // The chest is checked as armor before prying, because only armor stacks carry mods.
        return ArmorModHandler.isArmor(chest) && isCorrosionProtection(ArmorModHandler.pryMod(chest, INSERT_SLOT));
    }

    /** The oxygen tank installed in the worn helmet, or an empty stack. */
    public static ItemStack getOxygenTank(LivingEntity entity) {
        ItemStack helmet = entity.getItemBySlot(EquipmentSlot.HEAD);
        // A helmet without mods returns empty without being pried.
        if (!ArmorModHandler.isArmor(helmet) || !ArmorModHandler.hasMods(helmet)) return ItemStack.EMPTY;
        ItemStack tank = ArmorModHandler.pryMod(helmet, OXY_SLOT);
        // Anything else in the oxygen slot counts as no tank.
        return tank.getItem() instanceof ItemModOxy ? tank : ItemStack.EMPTY;
    }
}
