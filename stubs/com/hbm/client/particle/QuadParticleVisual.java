// Stand-in for the base mod's com.hbm.client.particle.QuadParticleVisual: only what ralvetix calls.
package com.hbm.client.particle;

import com.hbm.client.render.flywheel.PackedQuadMesh;
import com.hbm.particle.IQuadParticle;
import dev.engine_room.flywheel.api.instance.InstanceType;
import dev.engine_room.flywheel.api.material.Transparency;
import dev.engine_room.flywheel.api.model.Model;
import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visual.EffectVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.material.SimpleMaterial;
import dev.engine_room.flywheel.lib.model.SingleMeshModel;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;

// Draws a quad particle as one instance, moved to the particle's interpolated place every frame.
public class QuadParticleVisual<P extends IQuadParticle & VisualParticle> implements EffectVisual<P>, DynamicVisual {
    private static final PackedQuadMesh QUAD = PackedQuadMesh.of(new float[]{
            -1, -1, 0, 0, 1, 0, 0, 1,
            1, -1, 0, 1, 1, 0, 0, 1,
            1, 1, 0, 1, 0, 0, 0, 1,
            -1, 1, 0, 0, 0, 0, 0, 1}, null, null);
    private static final Model BASE = texturedLitModel(ResourceLocation.fromNamespaceAndPath("hbm", "textures/particle/particle_base.png"));
    private final P particle;
    private final Vec3i origin;
    private final ParticleInstance instance;

    public QuadParticleVisual(VisualizationContext context, P particle, Model model, InstanceType<ParticleInstance> type,
                              float partialTick) {
        this.particle = particle;
        this.origin = context.renderOrigin();
        this.instance = context.instancerProvider().instancer(type, model).createInstance();
        write(partialTick);
    }

    public static Model texturedLitModel(ResourceLocation texture) {
        return new SingleMeshModel(QUAD, SimpleMaterial.builder().texture(texture).mipmap(false)
                .transparency(Transparency.TRANSLUCENT).backfaceCulling(false).build());
    }

    public static <P extends IQuadParticle & VisualParticle> EffectVisual<?> particleBase(VisualizationContext context,
                                                                                       P particle, float partialTick) {
        return new QuadParticleVisual<>(context, particle, BASE, ParticleInstance.TYPE, partialTick);
    }

    @Override
    public void beginFrame(DynamicVisual.Context context) {
        write(context.partialTick());
    }

    private void write(float partialTick) {
        instance.x = (float) (particle.interpX(partialTick) - origin.getX());
        instance.y = (float) (particle.interpY(partialTick) - origin.getY());
        instance.z = (float) (particle.interpZ(partialTick) - origin.getZ());
        instance.size = particle.size(partialTick);
        instance.colorArgb(particle.argb(partialTick)).light(particle.light(partialTick));
        instance.setChanged();
    }

    @Override
    public void update(float partialTick) {
    }

    @Override
    public void delete() {
        instance.delete();
    }
}
