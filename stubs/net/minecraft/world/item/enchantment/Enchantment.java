// Stand-in for the game's net.minecraft.world.item.enchantment.Enchantment: only what ralvetix calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.network.chat.Component;

public record Enchantment(Component description) {
}
