// Stand-in for the Flywheel renderer's dev.engine_room.flywheel.lib.visual.AbstractEntityVisual: only what ralvetix calls.
package dev.engine_room.flywheel.lib.visual;

import dev.engine_room.flywheel.api.visual.EntityVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.phys.AABB;
import org.joml.FrustumIntersection;
import org.joml.Vector3f;

public abstract class AbstractEntityVisual<T extends Entity> extends AbstractVisual implements EntityVisual<T> {
    protected final T entity;

    public AbstractEntityVisual(VisualizationContext ctx, T entity, float partialTick) {
        super(ctx, entity.level(), partialTick);
        this.entity = entity;
    }

    public Vector3f getVisualPosition(float partialTick, Vector3f out) {
        Vec3i origin = visualizationContext.renderOrigin();
        return out.set((float) (Mth.lerp(partialTick, entity.xo, entity.getX()) - origin.getX()),
                (float) (Mth.lerp(partialTick, entity.yo, entity.getY()) - origin.getY()),
                (float) (Mth.lerp(partialTick, entity.zo, entity.getZ()) - origin.getZ()));
    }

    public boolean isVisible(FrustumIntersection frustum) {
        AABB box = entity.getBoundingBox();
        Vec3i origin = visualizationContext.renderOrigin();
        return frustum.testAab((float) (box.minX - origin.getX()), (float) (box.minY - origin.getY()), (float) (box.minZ - origin.getZ()),
                (float) (box.maxX - origin.getX()), (float) (box.maxY - origin.getY()), (float) (box.maxZ - origin.getZ()));
    }

    protected int computePackedLight(float partialTick) {
        // This stub ignores partialTick, samples the position at the current tick, and never
        // raises block light for a burning entity, whereas the library samples the light probe
        // position at partialTick and uses full block light while the entity is on fire.
        BlockPos pos = BlockPos.containing(entity.getX(), entity.getEyeY(), entity.getZ());
        return LightTexture.pack(level.getBrightness(LightLayer.BLOCK, pos), level.getBrightness(LightLayer.SKY, pos));
    }
}
