/*
 * Registers the air scrubber, atmospheric compressor and atmospheric emitter with both a
 * block-entity renderer (RenderSpinningPart) and a Flywheel visualizer (SpinningPartVisual), and
 * feeds both from one SpinningPart description per machine kept in Parts. Each description bundles
 * the mesh, texture, spinning group, a facing pose, a spin transform, an interpolated angle and a
 * box. Parts is only reached inside lambdas and suppliers, so the meshes load when a renderer or
 * visual is first built.
 */
package com.ralvetix.client.render;

import com.google.common.base.Suppliers;
import com.hbm.client.ClientRegistry;
import com.hbm.client.model.Meshes;
import com.hbm.client.render.flywheel.MeshPart;
import com.hbm.util.Facing;
import com.ralvetix.blockentity.machine.BlockEntityAirScrubber;
import com.ralvetix.blockentity.machine.BlockEntityAtmosphericCompressor;
import com.ralvetix.blockentity.machine.BlockEntityAtmosphericEmitter;
import com.ralvetix.blocks.AtmosphereBlockEntitiesSpace;
import com.ralvetix.client.render.flywheel.SpinningPartVisual;

import dev.engine_room.flywheel.lib.visualization.SimpleBlockEntityVisualizer;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.AABB;

/**
 * Block-entity renderers for the atmosphere machines. Each is one model with a single spinning
 * part, described as data.
 */
public final class AtmosphereRenders {
    private AtmosphereRenders() {}

    /**
     * The context is ignored, and every renderer of a type reuses the same Parts description, so
     * they all share one mesh.
     */
    public static void registerBlockEntityRenderers(ClientRegistry.BlockEntityRendererRegistrar reg) {
        reg.accept(AtmosphereBlockEntitiesSpace.AIR_SCRUBBER.get(), ctx -> new RenderSpinningPart<>(Parts.SCRUBBER));
        reg.accept(AtmosphereBlockEntitiesSpace.ATMOSPHERIC_COMPRESSOR.get(), ctx -> new RenderSpinningPart<>(Parts.COMPRESSOR));
        reg.accept(AtmosphereBlockEntitiesSpace.ATMOSPHERIC_EMITTER.get(), ctx -> new RenderSpinningPart<>(Parts.EMITTER));
    }

    /**
     * Holder class: its static fields, and so the Meshes.load calls, initialize on first access
     * from one of the deferred lambdas.
     */
    private static final class Parts {
        /**
         * The angle blends prevRot to rot by the partial tick: 10 and 20 at pt 0.5 give 15
         * degrees. The box is one block wide and two tall from the block's corner.
         */
        private static final SpinningPart<BlockEntityAirScrubber> SCRUBBER = new SpinningPart<>(
                Meshes.load(id("models/machines/air_scrubber.obj")), id("textures/block/models/machines/air_scrubber.png"), "Fan", true,
                (facing, pose) -> pose.translate(0.5F, 0, 0.5F).rotateY(Facing.yaw(facing, 180) * Mth.DEG_TO_RAD),
                (pose, degrees) -> pose.rotateY(degrees * Mth.DEG_TO_RAD),
                (be, pt) -> Mth.lerp(pt, be.prevRot, be.rot),
                pos -> new AABB(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 2, pos.getZ() + 1));
        /**
         * The translate, rotate, translate-back sequence turns the fan the negative way about a
         * vertical axis through (-0.19, 0, 0.19) of the posed frame. The box reaches one block out
         * on each side and ten up.
         */
        private static final SpinningPart<BlockEntityAtmosphericCompressor> COMPRESSOR = new SpinningPart<>(
                Meshes.load(id("models/machines/atmo_vent.obj")), id("textures/block/models/machines/atmo_vent.png"), "Fan_Cylinder.001", false,
                (facing, pose) -> pose.translate(0.5F, 0, 0.5F).rotateY(Facing.yaw(facing, 180) * Mth.DEG_TO_RAD)
                        .translate(0.5F, 0, -0.5F),
                (pose, degrees) -> pose.translate(-0.19F, 0, 0.19F).rotateY(-degrees * Mth.DEG_TO_RAD).translate(0.19F, 0, -0.19F),
                (be, pt) -> Mth.lerp(pt, be.prevRot, be.rot),
                pos -> new AABB(pos.getX() - 1, pos.getY(), pos.getZ() - 1, pos.getX() + 2, pos.getY() + 10, pos.getZ() + 2));
        /**
         * The angle comes from prevFan and fan rather than the rotation fields, and the facing yaw
         * offset is 90 instead of 180.
         */
        private static final SpinningPart<BlockEntityAtmosphericEmitter> EMITTER = new SpinningPart<>(
                Meshes.load(id("models/machines/outtake.obj")), id("textures/block/models/machines/outtake.png"), "Fan", false,
                (facing, pose) -> pose.translate(0.5F, 0, 0.5F).rotateY(Facing.yaw(facing, 90) * Mth.DEG_TO_RAD).translate(-0.5F, 0, 0.5F),
                (pose, degrees) -> pose.rotateY(-degrees * Mth.DEG_TO_RAD),
                (be, pt) -> Mth.lerp(pt, be.prevFan, be.fan),
                pos -> new AABB(pos.getX() - 1, pos.getY(), pos.getZ() - 1, pos.getX() + 2, pos.getY() + 3, pos.getZ() + 2));
    }

    // Flywheel: one visualizer per part, sharing the mesh, pose and light box with the renderers above.
    public static void registerVisualizers() {
        visualize(AtmosphereBlockEntitiesSpace.AIR_SCRUBBER.get(), () -> Parts.SCRUBBER);
        visualize(AtmosphereBlockEntitiesSpace.ATMOSPHERIC_COMPRESSOR.get(), () -> Parts.COMPRESSOR);
        visualize(AtmosphereBlockEntitiesSpace.ATMOSPHERIC_EMITTER.get(), () -> Parts.EMITTER);
    }

    private static <T extends BlockEntity> void visualize(BlockEntityType<T> type, Supplier<SpinningPart<T>> part) {
        // Memoized so the mesh is built once, on the first visual of this type, and then shared by
        // every visual of it.
        Supplier<MeshPart> mesh =
                Suppliers.memoize(() -> SpinningPartVisual.meshOf(part.get()));
        SimpleBlockEntityVisualizer.builder(type)
                .factory((ctx, be, pt) -> new SpinningPartVisual<>(ctx, be, pt, part.get(), mesh.get()))
                .apply();
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("ralvetix", path);
    }
}
