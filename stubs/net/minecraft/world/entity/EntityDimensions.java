// Stand-in for the game's net.minecraft.world.entity.EntityDimensions: only what ralvetix calls.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;

/**
 * Holds size and eye height as the game's record does, but carries no attachment points, so scale
 * changes only width, height and eye height.
 */
public record EntityDimensions(float width, float height, float eyeHeight, boolean fixed) {
    private static float defaultEyeHeight(float height) {
        return height * 0.85F;
    }

    public static EntityDimensions scalable(float width, float height) {
        return new EntityDimensions(width, height, defaultEyeHeight(height), false);
    }

    public AABB makeBoundingBox(double x, double y, double z) {
        float w = this.width / 2.0F;
        return new AABB(x - w, y, z - w, x + w, y + this.height, z + w);
    }

    public EntityDimensions scale(float factor) {
        return this.scale(factor, factor);
    }

    public EntityDimensions scale(float widthFactor, float heightFactor) {
        if (this.fixed || widthFactor == 1.0F && heightFactor == 1.0F) return this;
        return new EntityDimensions(this.width * widthFactor, this.height * heightFactor, this.eyeHeight * heightFactor, false);
    }

    public EntityDimensions withEyeHeight(float eyeHeight) {
        return new EntityDimensions(this.width, this.height, eyeHeight, this.fixed);
    }
}
