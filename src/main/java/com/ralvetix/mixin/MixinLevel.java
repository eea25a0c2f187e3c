/*
 * Adjusts Level's sky queries for space dimensions. isDay is forced false on Duna during a strong
 * dust storm. Moon phase and time of day come from the celestial environment or provider where one
 * applies, and getMoonBrightness indexes by whatever getMoonPhase returns.
 */
package com.ralvetix.mixin;

import com.ralvetix.dim.CelestialEnvironment;
import com.ralvetix.dim.SpaceDimensions;
import com.ralvetix.dim.WorldProviderCelestial;
import com.ralvetix.dim.WorldProviderEarth;
import com.ralvetix.dim.duna.DunaDustStorm;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(Level.class)
public abstract class MixinLevel {

    // A strong Duna dust storm makes the day count as night.
    @ModifyReturnValue(method = "isDay", at = @At("RETURN"))
    private boolean ralvetix$stormNight(boolean bright) {
        Level level = (Level)(Object)this;
        // If the vanilla result is already night, or the level is not Duna, that result is
        // returned unchanged.
        if (!bright || level.dimension() != SpaceDimensions.DUNA) return bright;
        // Server levels read intensity from the storm instance for that level, and client levels
        // read DunaDustStorm.clientIntensity.
        float intensity = level instanceof ServerLevel sl ? DunaDustStorm.get(sl).intensity : DunaDustStorm.clientIntensity;
        // Example: intensity 0.15 keeps it day, while 0.2 or higher reports night.
        return !(intensity >= 0.2F);
    }

    // Celestial moon phase where one is defined, otherwise the dimension type's.
    public int getMoonPhase() {
        Level level = (Level)(Object)this;
        int phase = CelestialEnvironment.moonPhase(level);
        // A negative phase from CelestialEnvironment means none is defined, so the dimension type
        // computes it from the day time.
        return phase >= 0 ? phase : level.dimensionType().moonPhase(level.getDayTime());
    }

    public float getMoonBrightness() {
        // The phase indexes the vanilla per-phase table directly, so a phase outside the table's
        // bounds throws.
        return DimensionType.MOON_BRIGHTNESS_PER_PHASE[this.getMoonPhase()];
    }

    public float getTimeOfDay(float delta) {
        Level level = (Level)(Object)this;
        WorldProviderCelestial provider = WorldProviderCelestial.of(level);
        // With no provider, or with the Earth provider, vanilla timeOfDay is used; any other
        // provider supplies its own celestial angle, and only that path uses delta.
        return provider == null || provider instanceof WorldProviderEarth
            ? level.dimensionType().timeOfDay(level.getDayTime()) : provider.getCelestialAngle(level, delta);
    }
}
