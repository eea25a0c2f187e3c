/*
 * Heavy boots are both a wearable item and an armor mod for foot armor, using mod slot 3. The
 * static tick is registered as a living-entity hook, and it speeds up a player's fall while they
 * crouch in mid-air outside water. It applies only where body gravity is above 0 and no more than
 * 1.5. In those cases it swaps that per-tick gravity for a fixed 0.08 pull. The tooltip methods
 * add the ability text and extra lines shown on the standalone item.
 */
package com.ralvetix.items.armor;

import com.hbm.backport.TooltipDisplay;
import com.hbm.handler.ArmorModHandler;
import com.hbm.items.armor.ItemArmorMod;
import com.ralvetix.dim.CelestialBody;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.phys.Vec3;

public class ItemModHeavyBoots extends ItemArmorMod {

	public ItemModHeavyBoots(Item.Properties properties) {
		super(properties, 3, false, false, false, true);
	}

	public static void tick(LivingEntity entity) {
		if (!(entity instanceof Player player)) return;

		ItemStack feet = player.getItemBySlot(EquipmentSlot.FEET);
		boolean worn = feet.getItem() instanceof ItemModHeavyBoots;
		// The socket is checked only when the boots aren't worn directly; index 3 of the pried
		// mods is the slot they must occupy.
		boolean socketed = !worn && ArmorModHandler.isArmor(feet) && ArmorModHandler.pryMods(feet)[3].getItem() instanceof ItemModHeavyBoots;
		if (!worn && !socketed) return;

		// Acts only while sneaking, airborne and out of water.
		if (!player.isShiftKeyDown() || player.onGround() || player.isInWater()) {
			return;
		}

		float gravity = CelestialBody.getGravity(player);
		// Gravity above 1.5, or exactly zero, leaves motion unchanged.
		if (gravity > 1.5f || gravity == 0)
			return;

		// Very low gravity is clamped to 0.2 before the swap below.
		if (gravity < 0.2f)
			gravity = 0.2f;

		Vec3 motion = player.getDeltaMovement();
		// Undoes the 0.98 drag, adds back gravity/20, subtracts 0.08 and reapplies drag. For
		// example, at gravity 0.2 and motion.y -0.5: -0.5/0.98 = -0.5102, +0.01 gives -0.5002,
		// -0.08 gives -0.5802, and times 0.98 gives -0.5686.
		double motionY = motion.y / 0.98F; // unscale drag
		motionY += gravity / 20F; // add gravity
		motionY -= 0.08F;
		player.setDeltaMovement(motion.x, motionY * 0.98F, motion.z);
	}

	@Override
	protected void addSpecificTooltip(ItemStack stack, Consumer<Component> adder) {
		adder.accept(Component.translatable("desc.ralvetix.armorMod.heavy_boots").withStyle(ChatFormatting.BLUE));
		adder.accept(Component.translatable("desc.ralvetix.armorMod.heavy_boots.crouch").withStyle(ChatFormatting.BLUE));
	}

	@Override
	public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display, Consumer<Component> adder, TooltipFlag flag) {
		// Keeps the base armor-mod tooltip, then appends the standalone-item and warning lines.
		super.appendHoverText(stack, context, display, adder, flag);
		adder.accept(Component.translatable("desc.ralvetix.armorMod.heavy_boots.alone").withStyle(ChatFormatting.GOLD));
		adder.accept(Component.translatable("desc.ralvetix.armorMod.heavy_boots.warning1").withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
		adder.accept(Component.translatable("desc.ralvetix.armorMod.heavy_boots.warning2").withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
	}

	@Override
	public void addDescription(List<Component> tooltip, ItemStack stack, ItemStack armor) {
		// The fast-fall ability name is passed as an argument into the installed-mod line.
		Component ability = Component.translatable("armor.fastFall");
		tooltip.add(Component.translatable("desc.ralvetix.armorMod.heavy_boots.installed", stack.getHoverName(), ability).withStyle(ChatFormatting.DARK_PURPLE));
	}
}
