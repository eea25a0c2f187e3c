package com.ralvetix.client.render;

import com.hbm.render.loader.HFRWavefrontObject;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;

import org.joml.Matrix4f;

/**
 * Block-entity parts that need more than the {@link SpinningPart} shape: an arbitrary pose, a
 * single group of a mesh each, and their own culling choice, plus separate light and draw extents.
 */
public record PosedParts<T extends BlockEntity>(List<Part<T>> parts, Extent lit, Extent drawn) {
    /** Writes the part's pose; returns false to skip it this frame. */
    @FunctionalInterface
    public interface Pose<T> {
        /**
         * The pose is written into out, and the result decides whether the part is drawn this
         * frame.
         */
        boolean at(T be, float pt, Matrix4f out);
    }

    /**
     * Maps a block position to a world-space box. It is used separately for light sampling and for
     * draw culling.
     */
    public interface Extent {
        AABB at(BlockPos pos);
    }

    public record Part<T>(HFRWavefrontObject mesh, String group, ResourceLocation texture, boolean cull, Pose<T> pose) {
        /**
         * Resolved from the mesh each time it's called, so a group name missing from the mesh
         * shows up here, not at construction.
         */
        public int groupId() {
            return mesh.partId(group);
        }
    }
}
