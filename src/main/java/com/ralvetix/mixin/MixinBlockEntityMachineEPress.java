/*
 * Ties the electric press to two outside systems. On each client tick it sets the misery of a
 * plushie directly above from the synced press position. On the server it hands every press sound
 * to PressCrushSpace.
 */
package com.ralvetix.mixin;

import com.hbm.blockentity.BlockEntityPlushie;
import com.hbm.blockentity.machine.BlockEntityMachineEPress;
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

/** Plushie misery strength from press strike force. */
@Mixin(BlockEntityMachineEPress.class)
public abstract class MixinBlockEntityMachineEPress {

	/**
	 * Shadowed so the client hook can read the synced press position without copying it.
	 */
	@Shadow
	private double syncPress;

	@Inject(method = "tickClient", at = @At("TAIL"))
	private void ralvetix$plushieMisery(CallbackInfo ci) {
		BlockEntity press = (BlockEntity) (Object) this;
		// Only the block exactly one above the press counts, and only when its block entity is a
		// plushie.
		if (press.getLevel().getBlockEntity(press.getBlockPos().above()) instanceof BlockEntityPlushie plushie) {
			// The press value is mapped to a 0 to 1 range over 100 to 200. For example, 150 gives
			// (150 - 100) / 100 = 0.5, anything at or below 100 gives 0, and anything at or above
			// 200 gives 1.
			plushie.miseryFactor = Mth.clamp(((float) this.syncPress - 100F) / 100F, 0F, 1F);
		}
	}

	/** Routes the press sounds through PressCrushSpace. */
	@Redirect(method = "tickServer", at = @At(value = "INVOKE",
			target = "Lnet/minecraft/world/level/Level;playSound(Lnet/minecraft/world/entity/player/Player;"
					+ "Lnet/minecraft/core/BlockPos;Lnet/minecraft/sounds/SoundEvent;"
					+ "Lnet/minecraft/sounds/SoundSource;FF)V"))
	private void ralvetix$pressCrush(Level level, @Nullable Player except, BlockPos pos, SoundEvent sound,
			SoundSource source, float volume, float pitch) {
		// Each playSound call inside tickServer lands here with its arguments unchanged, so
		// PressCrushSpace decides how, or whether, the sound is played.
		PressCrushSpace.play(level, except, pos, sound, source, volume, pitch);
	}
}
