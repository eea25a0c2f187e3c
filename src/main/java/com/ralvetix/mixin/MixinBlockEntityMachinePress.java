/*
 * Applies the same two hooks to the basic press. The client tick drives the misery factor of a
 * plushie sitting on top from the synced press position. Each sound played during the server tick
 * is routed through PressCrushSpace.
 */
package com.ralvetix.mixin;

import com.hbm.blockentity.BlockEntityPlushie;
import com.hbm.blockentity.machine.BlockEntityMachinePress;
import com.ralvetix.blocks.machine.PressCrushSpace;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Same hooks as the electric press mixin, on the basic press. */
@Mixin(BlockEntityMachinePress.class)
public abstract class MixinBlockEntityMachinePress {

	/**
	 * Shadowed field that holds the press position sent to clients, read here but never written.
	 */
	@Shadow
	private double syncPress;

	@Inject(method = "tickClient", at = @At("TAIL"))
	private void ralvetix$plushieMisery(CallbackInfo ci) {
		BlockEntity press = (BlockEntity) (Object) this;
		// A plushie counts only when it sits directly on top of the press block.
		if (press.getLevel().getBlockEntity(press.getBlockPos().above()) instanceof BlockEntityPlushie plushie) {
			// Press values between 100 and 200 scale linearly into 0 to 1 and are clamped outside
			// that band. For example, 175 gives 0.75 and 90 gives 0.
			plushie.miseryFactor = Mth.clamp(((float) this.syncPress - 100F) / 100F, 0F, 1F);
		}
	}

	@Redirect(method = "tickServer", at = @At(value = "INVOKE",
			target = "Lnet/minecraft/world/level/Level;playSound(Lnet/minecraft/world/entity/player/Player;"
					+ "Lnet/minecraft/core/BlockPos;Lnet/minecraft/sounds/SoundEvent;"
					+ "Lnet/minecraft/sounds/SoundSource;FF)V"))
	private void ralvetix$pressCrush(Level level, @Nullable Player except, BlockPos pos, SoundEvent sound,
			SoundSource source, float volume, float pitch) {
		// The redirect covers each matching playSound invocation in tickServer and passes every
		// argument through as is.
		PressCrushSpace.play(level, except, pos, sound, source, volume, pitch);
	}
}
