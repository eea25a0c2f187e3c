// Stand-in for the base mod's com.hbm.client.render.flywheel.ObjEntityVisual: only what ralvetix calls.
package com.hbm.client.render.flywheel;

import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;
import org.joml.Matrix4f;

public final class ObjEntityVisual {
    private ObjEntityVisual() {
    }

    // The red hurt tint while the entity is hurt or dying, otherwise no overlay.
    public static int damageOverlay(LivingEntity entity) {
        return OverlayTexture.pack(0, OverlayTexture.v(entity.hurtTime > 0 || entity.deathTime > 0));
    }

    @FunctionalInterface
    public interface Pose<T> {
        void apply(Matrix4f pose, T entity, float partialTick);
    }
}
