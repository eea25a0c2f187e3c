/*
 * An armor mod that, on the client, adds speed along the player's look direction while they swim,
 * in proportion to their forward input. It has no effect out of water, or when the envsuit swim
 * effect is already active.
 */
package com.ralvetix.items.armor;

import com.hbm.items.armor.ArmorSuitEffects;
import com.hbm.items.armor.ItemArmorMod;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class ItemModFlippers extends ItemArmorMod {

	/**
	 * Per-tick push per unit of forward input; with zza at 1, the player gains 0.08 along the look
	 * vector each tick.
	 */
	private static final double PUSH = 0.08;

	public ItemModFlippers(Item.Properties properties) {
		super(properties, 3, false, false, false, true);
	}

	@Override
	protected void addSpecificTooltip(ItemStack stack, Consumer<Component> adder) {
		adder.accept(Component.translatable("desc.ralvetix.armorMod.flippers").withStyle(ChatFormatting.BLUE));
	}

	@Override
	public void addDescription(List<Component> tooltip, ItemStack stack, ItemStack armor) {
		tooltip.add(Component.translatable("desc.ralvetix.armorMod.flippers.installed", stack.getHoverName()).withStyle(ChatFormatting.DARK_PURPLE));
	}

	@Override
	public boolean ticksClient() {
		return true;
	}

	@Override
	public void modUpdateClient(LivingEntity entity, ItemStack armor) {
		if (!(entity instanceof Player player && player.isInWater())) return;
		// Skips players with envsuit swimming so the two boosts do not stack.
		if (ArmorSuitEffects.hasEnvsuitSwim(player)) return;

		// Backward input makes zza negative, so the push points against the look direction; with
		// no input, the push is zero.
		Vec3 push = player.getLookAngle().scale(PUSH * player.zza);
		player.setDeltaMovement(player.getDeltaMovement().add(push));
	}
}
