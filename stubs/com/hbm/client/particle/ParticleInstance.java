// Stand-in for the base mod's com.hbm.client.particle.ParticleInstance: only what ralvetix calls.
package com.hbm.client.particle;

import com.hbm.backport.client.flywheel.SimpleInstanceType;
import dev.engine_room.flywheel.api.instance.InstanceHandle;
import dev.engine_room.flywheel.api.instance.InstanceType;
import dev.engine_room.flywheel.lib.instance.ColoredLitOverlayInstance;
import net.minecraft.resources.ResourceLocation;

// One camera-facing quad: its centre relative to the render origin and its half size.
public class ParticleInstance extends ColoredLitOverlayInstance {
    public static final InstanceType<ParticleInstance> TYPE = SimpleInstanceType.builder(ParticleInstance::new)
            .vertexShader(ResourceLocation.fromNamespaceAndPath("hbm", "instance/particle.vert"))
            .cullShader(ResourceLocation.fromNamespaceAndPath("hbm", "instance/cull/particle.glsl")).build();
    public float x;
    public float y;
    public float z;
    public float size;

    public ParticleInstance(InstanceType<? extends ParticleInstance> type, InstanceHandle handle) {
        super(type, handle);
    }
}
