// Stand-in for the Flywheel renderer's dev.engine_room.flywheel.api.material.MaterialShaders: only what ralvetix calls.
package dev.engine_room.flywheel.api.material;

import net.minecraft.resources.ResourceLocation;

public interface MaterialShaders {
    ResourceLocation vertexSource();

    ResourceLocation fragmentSource();
}
