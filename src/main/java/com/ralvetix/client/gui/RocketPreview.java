package com.ralvetix.client.gui;

import com.hbm.util.GameTime;
import com.ralvetix.entity.RocketryEntitiesSpace;
import com.ralvetix.entity.missile.EntityRideableRocket;
import com.ralvetix.handler.RocketStruct;

import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;

import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.jspecify.annotations.Nullable;

/** Spinning rocket preview entity embedded in a machine GUI. */
final class RocketPreview {

    @FunctionalInterface
    interface Submitter {
        /**
         * This lets the caller decide how the entity is actually rendered into the panel.
         */
        void submit(Entity entity, float scale, Vector3f translation, Quaternionf rotation,
                    int left, int top, int width, int height);
    }

    private final int left;
    private final int top;
    private final int width;
    private final int height;
    // Anchor point offset from the viewport center, in panel-local pixels.
    private final float originX;
    private final float originY;

    private @Nullable EntityRideableRocket entity;
    private @Nullable RocketStruct shown;

    /**
     * @param left/top/width/height panel-local preview viewport
     * @param originX/originY panel-local point the entity is anchored to
     */
    RocketPreview(final int left, final int top, final int width, final int height,
                  final int originX, final int originY) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        // The origin is stored relative to the viewport center. For example, left 97, width 50 and
        // originX 122 give 122 - 97 - 25 = 0.
        this.originX = originX - left - width / 2.0F;
        this.originY = originY - top - height / 2.0F;
    }

    void draw(final Submitter submitter, final RocketStruct rocket, final float scale, final float lift) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;
        // The entity is created lazily because no level exists before the GUI opens in a world.
        if (this.entity == null) {
            this.entity = new EntityRideableRocket(RocketryEntitiesSpace.RIDEABLE_ROCKET.get(), mc.level);
            this.entity.preview = true;
        }

        // Refresh the entity whenever the rocket differs from a copy of the last one shown.
        if (!Objects.equals(this.shown, rocket)) {
            this.entity.setRocket(rocket);
            // A copy is kept so that later in-place changes to rocket still differ from the shown
            // copy and trigger a refresh.
            this.shown = rocket.copy();
        }

        // This turns one degree every 10 ticks, with degrees converted to radians.
        float angle = GameTime.now() / 10L % 360L * 0.017453292F;
        // The Z rotation by π flips the model upright for GUI space.
        Quaternionf rotation = new Quaternionf().rotateZ(3.1415927F).rotateY(-angle);
        // The offset is divided by scale so it stays in pixels after the submitter scales the
        // entity.
        Vector3f translation = new Vector3f(this.originX / scale, this.originY / scale + lift, 0.0F);
        submitter.submit(this.entity, scale, translation, rotation, this.left, this.top, this.width, this.height);
    }
}
