// Stand-in for the base mod's com.hbm.client.render.flywheel.HbmDynamicEntityVisual: only what ralvetix calls.
package com.hbm.client.render.flywheel;

import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.visual.AbstractEntityVisual;
import net.minecraft.world.entity.Entity;
import org.joml.FrustumIntersection;
import org.joml.Vector3f;

// An entity visual updated every frame; subclasses write their instances in frame().
public abstract class HbmDynamicEntityVisual<T extends Entity> extends AbstractEntityVisual<T> implements DynamicVisual {
    public HbmDynamicEntityVisual(VisualizationContext ctx, T entity, float partialTick) {
        super(ctx, entity, partialTick);
    }

    protected abstract void frame(DynamicVisual.Context context);

    protected boolean sphereVisible(FrustumIntersection frustum, float yOffset, float radius) {
        Vector3f centre = getVisualPosition(1.0F, new Vector3f());
        return frustum.testSphere(centre.x, centre.y + yOffset, centre.z, radius);
    }

    @Override
    public final void beginFrame(DynamicVisual.Context context) {
        frame(context);
    }
}
