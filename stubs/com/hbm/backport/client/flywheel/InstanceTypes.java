// Stand-in for the base mod's com.hbm.backport.client.flywheel.InstanceTypes: only what ralvetix calls.
package com.hbm.backport.client.flywheel;

import com.hbm.lib.crankshaft.UvTransformedInstance;
import dev.engine_room.flywheel.api.instance.InstanceType;
import dev.engine_room.flywheel.lib.instance.TransformedInstance;
import net.minecraft.resources.ResourceLocation;

public final class InstanceTypes {
    public static final InstanceType<TransformedInstance> TRANSFORMED = SimpleInstanceType.builder(TransformedInstance::new)
            .vertexShader(flywheel("instance/transformed.vert")).cullShader(flywheel("instance/cull/transformed.glsl")).build();
    public static final InstanceType<UvTransformedInstance> UV_TRANSFORMED = SimpleInstanceType.builder(UvTransformedInstance::new)
            .vertexShader(ResourceLocation.fromNamespaceAndPath("hbm", "instance/uv_transformed.vert"))
            .cullShader(flywheel("instance/cull/transformed.glsl")).build();

    private InstanceTypes() {
    }

    private static ResourceLocation flywheel(String path) {
        return ResourceLocation.fromNamespaceAndPath("flywheel", path);
    }
}
