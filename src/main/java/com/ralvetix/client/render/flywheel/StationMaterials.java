/*
 * Builds Flywheel materials for plume rendering. Both factories share one builder setup: texture
 * without mipmaps, no lighting, no overlay, no cardinal lighting and both faces drawn. They differ
 * only in the transparency mode passed through.
 */
package com.ralvetix.client.render.flywheel;

import dev.engine_room.flywheel.api.material.CardinalLightingMode;
import dev.engine_room.flywheel.api.material.Material;
import dev.engine_room.flywheel.api.material.Transparency;
import dev.engine_room.flywheel.api.material.WriteMask;
import dev.engine_room.flywheel.lib.material.SimpleMaterial;

import net.minecraft.resources.ResourceLocation;

/**
 * Unlit, overlay-free, double-sided transparent materials for plumes, writing colour only.
 */
final class StationMaterials {

    /**
     * Holds only static factories and is never instantiated.
     */
    private StationMaterials() {}

    /** Order-independent blended transparency. */
    static Material blended(ResourceLocation texture) {
        return plume(texture, Transparency.ORDER_INDEPENDENT);
    }

    /** Additive (lightning) transparency. */
    static Material additive(ResourceLocation texture) {
        return plume(texture, Transparency.LIGHTNING);
    }

    private static Material plume(ResourceLocation texture, Transparency transparency) {
        // A new material is built on every call; nothing is cached here.
        return SimpleMaterial.builder()
                .texture(texture)
                .mipmap(false)
                .useLight(false)
                .useOverlay(false)
                .cardinalLightingMode(CardinalLightingMode.OFF)
                .transparency(transparency)
                .writeMask(WriteMask.COLOR) // no depth write
                .backfaceCulling(false)
                .build();
    }
}
