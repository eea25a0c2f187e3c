// Stand-in for the Flywheel renderer's dev.engine_room.flywheel.lib.material.SimpleMaterialShaders: only what ralvetix calls.
package dev.engine_room.flywheel.lib.material;

import dev.engine_room.flywheel.api.material.MaterialShaders;
import net.minecraft.resources.ResourceLocation;

public record SimpleMaterialShaders(ResourceLocation vertexSource, ResourceLocation fragmentSource) implements MaterialShaders {
}
