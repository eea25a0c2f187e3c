/*
 * Adjusts three client level sky queries after vanilla has computed them: sky darkening, sky color
 * and cloud color. Each handler returns the vanilla value unless the level has a celestial
 * provider, or for darkening and sky color, counts as being in orbit. Vanilla works with Vec3
 * float colors while the environment helpers take and return packed ARGB ints, so argb and rgb
 * convert between the two.
 */
package com.ralvetix.mixin.client;

import com.hbm.backport.ARGB;
import com.ralvetix.dim.CelestialBody;
import com.ralvetix.dim.CelestialEnvironment;
import com.ralvetix.dim.WorldProviderCelestial;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(ClientLevel.class)
public abstract class MixinClientLevelSky {
    /** Celestial worlds and orbit use their own sky light factor. */
    @ModifyReturnValue(method = "getSkyDarken(F)F", at = @At("RETURN"))
    private float ralvetix$sunBrightness(float vanilla) {
        ClientLevel level = (ClientLevel) (Object) this;
        // Vanilla passes through only when neither a provider nor orbit applies. The factor is
        // queried at Vec3.ZERO rather than at any camera position.
        if (WorldProviderCelestial.of(level) == null && !CelestialBody.inOrbit(level)) return vanilla;
        return CelestialEnvironment.skyLightFactor(level, Vec3.ZERO, vanilla);
    }

    @ModifyReturnValue(method = "getSkyColor", at = @At("RETURN"))
    private Vec3 ralvetix$skyColor(Vec3 vanilla, Vec3 pos, float partialTicks) {
        ClientLevel level = (ClientLevel) (Object) this;
        // Orbit is checked before the provider, so an orbit sky is black whether or not a provider
        // exists.
        if (CelestialBody.inOrbit(level)) return Vec3.ZERO;
        if (WorldProviderCelestial.of(level) == null) return vanilla;
        return rgb(CelestialEnvironment.skyColor(level, pos, argb(vanilla)));
    }

    @ModifyReturnValue(method = "getCloudColor", at = @At("RETURN"))
    private Vec3 ralvetix$cloudColor(Vec3 vanilla) {
        ClientLevel level = (ClientLevel) (Object) this;
        if (WorldProviderCelestial.of(level) == null) return vanilla;
        return rgb(CelestialEnvironment.cloudColor(level, argb(vanilla)));
    }

    /** Float rgb clamped to 1 -> packed opaque ARGB. */
    private static int argb(Vec3 color) {
        // Only the upper bound is clamped; for example, (1.3, 0.5, 0.2) packs as (1.0, 0.5, 0.2).
        return ARGB.colorFromFloat(1.0F,
                (float) Math.min(color.x, 1.0), (float) Math.min(color.y, 1.0), (float) Math.min(color.z, 1.0));
    }

    private static Vec3 rgb(int color) {
        return new Vec3(ARGB.redFloat(color), ARGB.greenFloat(color), ARGB.blueFloat(color));
    }
}
