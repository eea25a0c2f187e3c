/*
 * Handles use of a fluid identifier on a pneumatic tube compressor, returning true when the click
 * is claimed and false to let normal handling continue. Checks run in order: sneaking, then item
 * type, then block entity. Only the server validates the identifier's primary fluid; on success it
 * sets the compressor's tank type, marks the block entity changed, refreshes tube connections and
 * sends the player a message.
 */
package com.ralvetix.handler;

import com.hbm.blockentity.network.pneumatic.BlockEntityPneumoTube;
import com.hbm.blocks.network.pneumatic.PneumoTubeBlock;
import com.hbm.inventory.fluid.NTMFluidProperties;
import com.hbm.inventory.fluid.trait.FT_Corrosive;
import com.hbm.inventory.fluid.trait.FluidTraitSimple;
import com.hbm.items.ModDataComponents;
import com.hbm.items.machine.FluidIdentifierData;
import com.hbm.items.machine.FluidIdentifierItem;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;

// Right-click a fluid identifier on a pneumatic tube compressor to set its
// configured fluid. Only gaseous fluids are accepted; antimatter and
// corrosives are excluded.
public final class PneumoIdentifierSelection {

	private PneumoIdentifierSelection() {}

	/**
	 * Returns true on both sides once the target is a compressor, so the client claims the click
	 * even though only the server applies it. A rejected fluid also returns true, and the player
	 * gets a red message.
	 */
	public static boolean handle(ItemStack held, Level level, BlockPos pos, Player player) {
		// sneaking bypasses selection; plain right-click selects a tank type.
		if (player.isSecondaryUseActive()) return false;
		if (!(held.getItem() instanceof FluidIdentifierItem)) return false;
		if (!(level.getBlockEntity(pos) instanceof BlockEntityPneumoTube tube) || !tube.isCompressor()) return false;

		if (!level.isClientSide()) {
			// A stack without the identifier component falls back to FluidIdentifierData.EMPTY,
			// and its primary fluid is then checked like any other.
			FluidIdentifierData data = held.getOrDefault(ModDataComponents.FLUID_IDENTIFIER.get(), FluidIdentifierData.EMPTY);
			Fluid type = data.primary();
			// A fluid that is gaseous but corrosive is rejected, because both exclusions must hold
			// before either gaseous trait counts.
			boolean valid = !NTMFluidProperties.hasTrait(type, FluidTraitSimple.FT_Amat.class)
					&& !NTMFluidProperties.hasTrait(type, FT_Corrosive.class)
					&& (NTMFluidProperties.hasTrait(type, FluidTraitSimple.FT_Gaseous.class)
					|| NTMFluidProperties.hasTrait(type, FluidTraitSimple.FT_Gaseous_ART.class));
			if (valid) {
				tube.compair.setTankTypeByIdentifier(type);
				tube.setChanged();
				PneumoTubeBlock.refreshConnections(level, pos);
				player.sendSystemMessage(Component.translatable("desc.fluidtank.changed_type",
						NTMFluidProperties.getDisplayName(type)).withStyle(ChatFormatting.YELLOW));
			} else {
				player.sendSystemMessage(
						Component.translatable("chat.ralvetix.pneumo.invalid_gas").withStyle(ChatFormatting.RED));
			}
		}
		return true;
	}
}
