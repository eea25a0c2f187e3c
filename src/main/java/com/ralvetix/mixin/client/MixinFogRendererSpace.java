/*
 * Alters fog color at the point where setupColor obtains its gaussian-sampled biome fog vector.
 * The camera and level are taken from setupColor's own arguments. The returned vector replaces the
 * sampled one for the rest of that method, so later steps in setupColor work on the altered color.
 */
package com.ralvetix.mixin.client;

import com.hbm.backport.ARGB;
import com.ralvetix.dim.CelestialBody;
import com.ralvetix.dim.CelestialEnvironment;
import com.ralvetix.dim.WorldProviderCelestial;
import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(FogRenderer.class)
public abstract class MixinFogRendererSpace {
    /** Tint planet fog by the celestial environment; orbit fog is vacuum black. */
    @ModifyExpressionValue(method = "setupColor",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/util/CubicSampler;gaussianSampleVec3(Lnet/minecraft/world/phys/Vec3;Lnet/minecraft/util/CubicSampler$Vec3Fetcher;)Lnet/minecraft/world/phys/Vec3;"))
    private static Vec3 ralvetix$planetFog(Vec3 biomeFog, @Local(argsOnly = true) Camera camera,
                                           @Local(argsOnly = true) ClientLevel level) {
        // Checked before the provider lookup, so orbit wins even in a level that also has a
        // celestial provider.
        if (CelestialBody.inOrbit(level)) return Vec3.ZERO;
        if (WorldProviderCelestial.of(level) == null) return biomeFog;
        // The sampled vector is packed into opaque ARGB without clamping and passed with the
        // camera position. The packed result is then unpacked back into float channels.
        int fog = CelestialEnvironment.fogColor(level, camera.getPosition(),
                ARGB.colorFromFloat(1.0F, (float) biomeFog.x, (float) biomeFog.y, (float) biomeFog.z));
        return new Vec3(ARGB.redFloat(fog), ARGB.greenFloat(fog), ARGB.blueFloat(fog));
    }
}
