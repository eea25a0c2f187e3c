/*
 * Changes jetpack behaviour in ArmorSuitEffects for two kinds. BRAKE jetpacks get their own
 * heldAloft answer, and DNS suits get a full replacement of the server tick. Both reuse the
 * private thrusting and gliding checks through shadows, with thrusting computed first and then
 * passed into gliding. Other jetpack kinds fall through to the original methods untouched.
 */
package com.ralvetix.mixin;

import com.hbm.extprop.HbmPlayerProps;
import com.hbm.handler.threading.TargetPoint;
import com.hbm.items.armor.ArmorSuitEffects;
import com.hbm.items.armor.ArmorSuitEffects.Jetpack;
import com.hbm.packet.PacketWire;
import com.hbm.packet.toclient.JetpackParticlePayload;
import com.hbm.sound.EntitySounds;
import com.hbm.sound.ModSounds;
import com.ralvetix.items.armor.SuitFlightSpace;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ArmorSuitEffects.class)
public abstract class MixinArmorSuitEffects {

    /**
     * Shadows of private ArmorSuitEffects methods; Mixin binds calls to the real methods, so these
     * bodies are placeholders.
     */
    @Shadow private static boolean thrusting(ServerPlayer player, Jetpack kind) { throw new AssertionError(); }
    @Shadow private static boolean gliding(ServerPlayer player, Jetpack kind, HbmPlayerProps props, boolean thrusting) { throw new AssertionError(); }

    /** A BRAKE jetpack holds the player aloft while thrusting or gliding. */
    @Inject(method = "heldAloft", at = @At("HEAD"), cancellable = true)
    private static void ralvetix$brakeHeldAloft(ServerPlayer player, CallbackInfoReturnable<Boolean> cir) {
        // Non-BRAKE jetpacks return without setting a value, so the original heldAloft runs.
        if (ArmorSuitEffects.jetpackKind(player) != Jetpack.BRAKE) return;
        boolean thrusting = thrusting(player, Jetpack.BRAKE);
        cir.setReturnValue(thrusting || gliding(player, Jetpack.BRAKE, HbmPlayerProps.getData(player), thrusting));
    }

    /** Replaces the server tick for DNS suits: particles and sound only when thrust is shown. */
    @Inject(method = "jetpackServerTick", at = @At("HEAD"), cancellable = true)
    private static void ralvetix$dnsServerTick(ServerPlayer player, Jetpack kind, CallbackInfo ci) {
        if (kind != Jetpack.DNS) return;
        ci.cancel();

        HbmPlayerProps props = HbmPlayerProps.getData(player);
        boolean thrusting = thrusting(player, kind);
        // && binds tighter than ||, so this reads as: thrusting, or else (not fall flying, or
        // jetpack active) and dnsShowsThrust. For example, an elytra glider with the jetpack off
        // shows nothing unless thrusting.
        boolean shows = thrusting || (!player.isFallFlying() || props.isJetpackActive())
                && SuitFlightSpace.dnsShowsThrust(player, props.enableBackpack);

        if (shows) {
            PacketWire.sendToAllAround(new JetpackParticlePayload(player.getId(), 0),
                    new TargetPoint(player.serverLevel(), player.getX(), player.getY(), player.getZ(), 100));
        }
        // Resetting fallDistance while thrusting or gliding keeps fall damage from building up
        // during flight.
        if (thrusting || gliding(player, kind, props, thrusting)) player.fallDistance = 0.0F;
        if (shows) EntitySounds.play(player, player.getX(), player.getY(), player.getZ(), ModSounds.JETPACK_THRUST.get(), SoundSource.PLAYERS, 0.125F, 1.5F);
    }
}
