/*
 * Lets the teleporter accept fluid input. It also replaces the look overlay for cross-dimension
 * links with one that shows power, the tank and the destination.
 */
package com.ralvetix.mixin;

import com.hbm.blockentity.machine.BlockEntityMachineTeleporter;
import com.hbm.blocks.machine.MachineTeleporter;
import com.hbm.capability.MachineCaps;
import com.hbm.interfaces.ILookOverlay;
import com.hbm.inventory.fluid.tank.FluidTankNTM;
import com.ralvetix.blockentity.machine.SpaceTeleporterTank;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(MachineTeleporter.class)
public abstract class MixinMachineTeleporter {
	@Inject(method = "caps", at = @At("RETURN"), cancellable = true)
	private void ralvetix$receiveNmass(CallbackInfoReturnable<MachineCaps> cir) {
		// Runs at RETURN, so it adds fluid input to the capabilities the original method already
		// built.
		cir.setReturnValue(cir.getReturnValue().fluidIn());
	}

	@Inject(method = "buildLookOverlay", at = @At("HEAD"), cancellable = true)
    private void ralvetix$crossingFuelLine(Level level, BlockPos pos, ILookOverlay.LookInfo info, CallbackInfo ci) {
		if(!(level.getBlockEntity(pos) instanceof BlockEntityMachineTeleporter tele)) return;
		// Returns without cancelling when there is no target or the target is in this dimension,
		// so the original overlay is shown.
		if(tele.target == null || level.dimension().equals(tele.target.dimension())) return;
		info.title(((MachineTeleporter) (Object) this).getName().getString(), 0xFFFF00, 0x404000);
		// Power shows green from 1,000,000 up and red below, against a fixed 1,500,000. For
		// example, 1234567 prints as 1,234,567 / 1,500,000 in green.
		info.line((tele.power >= 1_000_000 ? ChatFormatting.GREEN : ChatFormatting.RED) + String.format(Locale.US, "%,d", tele.power) + " / " +  String.format(Locale.US, "%,d", 1_500_000L));
		// The cast needs the teleporter block entity to also implement SpaceTeleporterTank; if it
		// does not, it throws ClassCastException.
		FluidTankNTM tank = ((SpaceTeleporterTank) tele).ralvetix$tank();
		info.line(Component.translatable("block.ralvetix.nmass").getString() + ": " +
			tank.getFill() + "/" + tank.getMaxFill() + "mB");
		info.line("Destination: " + tele.target.pos().getX() + " / " +  tele.target.pos().getY() + " / " +  tele.target.pos().getZ() + " (D: " + tele.target.dimension().location() + ")");
		// Cancelling stops the original overlay lines from being added after these.
		ci.cancel();
    }
}
