// Stand-in for the Flywheel renderer's dev.engine_room.flywheel.api.instance.InstanceType: only what ralvetix calls.
package dev.engine_room.flywheel.api.instance;

import dev.engine_room.flywheel.api.layout.Layout;
import net.minecraft.resources.ResourceLocation;

public interface InstanceType<I extends Instance> {
    I create(InstanceHandle handle);

    Layout layout();

    ResourceLocation vertexShader();

    ResourceLocation cullShader();
}
