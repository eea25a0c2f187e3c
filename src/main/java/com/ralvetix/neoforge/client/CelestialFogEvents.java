package com.ralvetix.neoforge.client;

import com.hbm.api.client.ShaderPacks;
import com.ralvetix.client.sky.CelestialFogTint;
import com.mojang.blaze3d.shaders.FogShape;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.material.FogType;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Applies the celestial fog density from {@link CelestialFogTint} to the render fog, unless a shader
 * pack is in use.
 */
public final class CelestialFogEvents {

    /**
     * Static holder; not instantiated.
     */
    private CelestialFogEvents() {
    }

    /** Far plane distance as it was before other listeners changed it. */
    private static float vanillaFar;

    /**
     * The HIGHEST listener receives cancelled events, so vanillaFar is recorded even when an
     * earlier listener has cancelled the fog.
     */
    public static void register() {
        // The HIGHEST listener records the far plane before other listeners run; the LOWEST one applies
        // the celestial fog, capped at that distance when the camera is not in a fluid.
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, true,
                ViewportEvent.RenderFog.class, event -> vanillaFar = event.getFarPlaneDistance());
        // Runs last and also receives cancelled events, so its values override every other fog
        // listener.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, true,
                ViewportEvent.RenderFog.class, CelestialFogEvents::onRenderFog);
    }

    /**
     * Returns early and leaves the fog as it is when there is no level, when a shader pack is
     * active, when the camera entity is blind or in darkness, or when the density is not positive.
     */
    private static void onRenderFog(ViewportEvent.RenderFog e) {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        if (level == null) return;
        if (ShaderPacks.inUse()) return;
        // Leave blindness and darkness fog alone.
        if (e.getCamera().getEntity() instanceof LivingEntity living
                && (living.hasEffect(MobEffects.BLINDNESS) || living.hasEffect(MobEffects.DARKNESS))) return;
        float d = CelestialFogTint.density(level, e.getCamera());
        if (d <= 0f) return;
        // The fog end is inversely proportional to density: a density of 0.02 gives 150 blocks,
        // and 0.5 gives 6.
        float end = 3.0F / d;
        // Outside fluids the fog never reaches beyond the normal far plane. Inside a fluid, the
        // density value alone is used.
        if (e.getType() == FogType.NONE) end = Math.min(end, vanillaFar);
        e.setNearPlaneDistance(0f);
        e.setFarPlaneDistance(end);
        e.setFogShape(FogShape.SPHERE);
        // NeoForge applies the changed fog planes only when the event is cancelled.
        e.setCanceled(true);
    }
}
