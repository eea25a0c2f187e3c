/*
 * A consumable that, when used on the server, pours oxygen into the fluid container socketed in
 * mod slot 1 of the player's worn helmet. It then writes the container back into the helmet, uses
 * up one of the held items and plays the tank sound. The item is consumed only if some oxygen was
 * actually accepted.
 */
package com.ralvetix.items.armor;

import com.hbm.backport.InteractionResult;
import com.hbm.backport.TooltipDisplay;
import com.hbm.backport.compat.ItemCompat;
import com.hbm.handler.ArmorModHandler;
import com.hbm.inventory.fluid.NTMFluids;
import com.hbm.items.machine.IFluidContainerItem;
import com.hbm.sound.EntitySounds;
import com.hbm.sound.ModSounds;
import com.hbm.util.TooltipStyle;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class ItemLoxTank extends ItemCompat {

	/**
	 * Oxygen offered to the socketed container on each use.
	 */
	private static final int CHARGE = 1_000;

	public ItemLoxTank(Item.Properties props) {
		super(props);
	}

	@Override
	public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display, Consumer<Component> adder, TooltipFlag flag) {
		for (Component line : TooltipStyle.lines(Component.translatable(getDescriptionId() + ".desc"))) {
			adder.accept(line);
		}
	}

	@Override
	public InteractionResult backport$use(Level level, Player player, InteractionHand hand) {
		if (!(level instanceof ServerLevel server)) {
			// The client reports success without changing anything; the server makes the real
			// decision.
			return InteractionResult.SUCCESS;
		}

		ItemStack helmet = player.getItemBySlot(EquipmentSlot.HEAD);
		// PASS here leaves the held item unconsumed when the helmet has no mods.
		if (!ArmorModHandler.hasMods(helmet)) return InteractionResult.PASS;

		// Refills the fluid container socketed in the helmet's mod slot 1 with oxygen.
		ItemStack tank = ArmorModHandler.pryMod(helmet, 1);

		if (tank.getItem() instanceof IFluidContainerItem fluidTank && fluidTank.machineFillable()) {
			// A full or incompatible container accepts nothing, so the method falls through to
			// PASS and nothing is used up.
			if (fluidTank.fill(tank, NTMFluids.OXYGEN, CHARGE, 0) > 0) {
				// Stores the filled container back into the helmet's mod data so the new fluid
				// level persists.
				ArmorModHandler.applyMod(helmet, tank);
				player.getItemInHand(hand).consume(1, player);
				EntitySounds.play(player, player.getX(), player.getY(), player.getZ(),
					ModSounds.JETPACK_TANK.get(), SoundSource.PLAYERS, 1f, 1f);
				return InteractionResult.SUCCESS;
			}
		}

		return InteractionResult.PASS;
	}
}
