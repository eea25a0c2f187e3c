// Stand-in for the game's net.minecraft.world.item.enchantment.EnchantmentHelper: only what ralvetix calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.LivingEntity;

public class EnchantmentHelper {
    // Stacks here carry no enchantments component, so no piece of equipment has a level.
    public static int getEnchantmentLevel(Holder<Enchantment> enchantment, LivingEntity entity) {
        return 0;
    }
}
