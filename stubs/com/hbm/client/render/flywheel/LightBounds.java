// Stand-in for the base mod's com.hbm.client.render.flywheel.LightBounds: only what ralvetix calls.
package com.hbm.client.render.flywheel;

import dev.engine_room.flywheel.api.model.Model;
import dev.engine_room.flywheel.api.visual.SectionTrackedVisual;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import java.util.Objects;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.AABB;
import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4fc;
import org.joml.Vector3f;
import org.joml.Vector4fc;

// The block box a visual's meshes reach, kept as {minX, minY, minZ, maxX, maxY, maxZ}, and the light sections it spans.
public final class LightBounds {
    private LightBounds() {
    }

    public static void resetBounds(double[] bounds, AABB box) {
        bounds[0] = box.minX;
        bounds[1] = box.minY;
        bounds[2] = box.minZ;
        bounds[3] = box.maxX;
        bounds[4] = box.maxY;
        bounds[5] = box.maxZ;
    }

    public static void includeLightBounds(double[] bounds, Model model, Matrix4fc pose, BlockPos pos) {
        AABB box = lightBounds(model, pose, pos);
        bounds[0] = Math.min(bounds[0], box.minX);
        bounds[1] = Math.min(bounds[1], box.minY);
        bounds[2] = Math.min(bounds[2], box.minZ);
        bounds[3] = Math.max(bounds[3], box.maxX);
        bounds[4] = Math.max(bounds[4], box.maxY);
        bounds[5] = Math.max(bounds[5], box.maxZ);
    }

    // The model's bounding sphere, posed relative to pos, as a box.
    public static AABB lightBounds(Model model, Matrix4fc pose, BlockPos pos) {
        Vector4fc sphere = model.boundingSphere();
        Vector3f centre = pose.transformPosition(sphere.x(), sphere.y(), sphere.z(), new Vector3f());
        Vector3f scale = pose.getScale(new Vector3f());
        float radius = sphere.w() * Math.max(scale.x, Math.max(scale.y, scale.z));
        return new AABB(pos.getX() + centre.x - radius, pos.getY() + centre.y - radius, pos.getZ() + centre.z - radius,
                pos.getX() + centre.x + radius, pos.getY() + centre.y + radius, pos.getZ() + centre.z + radius);
    }

    // Hands the sections of the box to the collector when it changed; returns the box now published.
    public static @Nullable AABB sections(SectionTrackedVisual.@Nullable SectionCollector collector, double[] bounds,
                                          @Nullable AABB last) {
        if (collector == null) return last;
        AABB box = new AABB(bounds[0], bounds[1], bounds[2], bounds[3], bounds[4], bounds[5]);
        if (Objects.equals(box, last)) return last;
        LongOpenHashSet sections = new LongOpenHashSet();
        int x0 = SectionPos.blockToSectionCoord(Mth.floor(box.minX)), x1 = SectionPos.blockToSectionCoord(Mth.floor(box.maxX));
        int y0 = SectionPos.blockToSectionCoord(Mth.floor(box.minY)), y1 = SectionPos.blockToSectionCoord(Mth.floor(box.maxY));
        int z0 = SectionPos.blockToSectionCoord(Mth.floor(box.minZ)), z1 = SectionPos.blockToSectionCoord(Mth.floor(box.maxZ));
        for (int x = x0; x <= x1; x++)
            for (int y = y0; y <= y1; y++)
                for (int z = z0; z <= z1; z++) sections.add(SectionPos.asLong(x, y, z));
        collector.sections(sections);
        return box;
    }
}
