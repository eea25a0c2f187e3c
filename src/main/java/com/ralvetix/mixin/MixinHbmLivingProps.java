/*
 * Persists an activation value with the living props and makes neutron reads and writes inert
 * while the feature is disabled. The static initializer hook wraps the map codec after the
 * original is built. The two static hooks short-circuit the neutron getter and setter.
 */
package com.ralvetix.mixin;

import com.hbm.extprop.HbmLivingProps;
import com.ralvetix.hazard.NeutronExposureSpace;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.BiFunction;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Saves neutron activation with the living props, and blocks reading and writing it while the feature is off. */
@Mixin(HbmLivingProps.class)
public abstract class MixinHbmLivingProps {

    /**
     * Mutable lets the static init hook replace this final codec.
     */
    @Shadow @Final @Mutable public static MapCodec<HbmLivingProps> MAP_CODEC;

    @Inject(method = "<clinit>", at = @At("TAIL"))
    private static void ralvetix$saveActivation(CallbackInfo ci) {
        // Captured first, so the new codec delegates to the original rather than to itself.
        MapCodec<HbmLivingProps> base = MAP_CODEC;

        // Decoding runs the base codec, then writes the optional activation float (default 0) into
        // neutron on the same props. Encoding saves neutron, narrowed to float, beside the base
        // fields.
        MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            base.forGetter(p -> p),
            Codec.FLOAT.optionalFieldOf("activation", 0F).forGetter(p -> (float) p.neutron)
        ).apply(i, (BiFunction<HbmLivingProps, Float, HbmLivingProps>) (props, activation) -> { props.neutron = activation; return props; }));
    }

    @Inject(method = "getNeutron", at = @At("HEAD"), cancellable = true)
    private static void ralvetix$disabledRead(LivingEntity entity, CallbackInfoReturnable<Double> cir) {
        // Reads return 0 whatever value is stored.
        if(!NeutronExposureSpace.enabled()) cir.setReturnValue(0D);
    }

    @Inject(method = "setNeutron", at = @At("HEAD"), cancellable = true)
    private static void ralvetix$disabledWrite(LivingEntity entity, double dose, CallbackInfo ci) {
        // Writes are dropped, leaving the stored value unchanged.
        if(!NeutronExposureSpace.enabled()) ci.cancel();
    }
}
