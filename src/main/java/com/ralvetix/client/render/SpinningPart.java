package com.ralvetix.client.render;

import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.hbm.render.loader.HFRWavefrontObject;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.joml.Matrix4f;

/**
 * One rotating part of a machine: a named group of a model, the pose that turns it, and
 * the volume it spans. The pose is a static base followed by the spin.
 */
public record SpinningPart<T extends BlockEntity>(
        HFRWavefrontObject mesh, ResourceLocation texture, String group,
        boolean cull, SpinningPart.Base base, SpinningPart.Spin spin, SpinningPart.Angle<T> angle,
        SpinningPart.Extent extent) {

    /**
     * Looks up the index of this part's group in the mesh.
     */
    public int groupId() {
        return mesh.partId(group);
    }

    /** Composes the static base pose and the part's rotation into {@code out}. */
    public Matrix4f pose(BlockState state, float degrees, Matrix4f out) {
        // Applies the base pose first and the spin after it, so the spin happens in the base's
        // frame. Reversing the order would turn the part about world axes.
        base.apply(BlockMultiblockCore.coreFacing(state), out);
        spin.apply(out, degrees);
        return out;
    }

    /**
     * Sets the static pose for the core's facing.
     */
    public interface Base {
        void apply(Direction facing, Matrix4f out);
    }

    /**
     * Adds the rotation by the given degrees to a pose.
     */
    public interface Spin {
        void apply(Matrix4f out, float degrees);
    }

    /**
     * Gives the current angle in degrees for a block entity and a partial tick.
     */
    public interface Angle<T> {
        float at(T be, float partialTick);
    }

    /**
     * Gives the volume the part spans around the core position.
     */
    public interface Extent {
        AABB at(BlockPos pos);
    }
}
