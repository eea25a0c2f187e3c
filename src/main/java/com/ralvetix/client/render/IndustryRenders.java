/*
 * Registers block-entity renderers for the dish controller, vacuum circuit, magma drill and
 * hydroponic bay, and Flywheel visualizers for all of them except the vacuum circuit. Meshes,
 * textures and the dish controller's posed part live in the nested Parts holder, which renderers
 * and visualizers share. Each visualizer takes its mesh parts from a memoized supplier, so they
 * are extracted once, on the first visual of that type, and reused by every later one.
 */
package com.ralvetix.client.render;

import com.google.common.base.Suppliers;
import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.hbm.client.ClientRegistry;
import com.hbm.client.model.Meshes;
import com.hbm.client.render.flywheel.MeshPart;
import com.hbm.render.loader.HFRWavefrontObject;
import com.hbm.util.Facing;
import com.ralvetix.blockentity.machine.BlockEntityDishControl;
import com.ralvetix.blocks.IndustryBlockEntitiesSpace;
import com.ralvetix.client.render.flywheel.HydroponicVisual;
import com.ralvetix.client.render.flywheel.MagmaVisual;
import com.ralvetix.client.render.flywheel.PosedPartsVisual;

import dev.engine_room.flywheel.lib.visualization.SimpleBlockEntityVisualizer;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.AABB;

public final class IndustryRenders {
    private IndustryRenders() {}

    public static void registerBlockEntityRenderers(ClientRegistry.BlockEntityRendererRegistrar reg) {
        // Only the vacuum circuit renderer takes the context; the others ignore it and receive
        // shared Parts data.
        reg.accept(IndustryBlockEntitiesSpace.DISH_CONTROL.get(), ctx -> new RenderPosedParts<>(Parts.DISH_CONTROL));
        reg.accept(IndustryBlockEntitiesSpace.VACUUM_CIRCUIT.get(), RenderVacuumCircuit::new);
        reg.accept(IndustryBlockEntitiesSpace.MAGMA.get(), ctx -> new RenderMagma(Parts.MAGMA_DRILL, Parts.MAGMA_DRILL_TEX));
        reg.accept(IndustryBlockEntitiesSpace.HYDROBAY.get(), ctx -> new RenderHydroponic(Parts.HYDROPONIC, Parts.HYDROPONIC_TEX));
    }

    public static void registerVisualizers() {
        Supplier<MeshPart[]> meshes =
                Suppliers.memoize(() -> PosedPartsVisual.meshesOf(Parts.DISH_CONTROL));
        SimpleBlockEntityVisualizer.builder(IndustryBlockEntitiesSpace.DISH_CONTROL.get())
                .factory((ctx, be, pt) -> new PosedPartsVisual<>(ctx, be, pt, Parts.DISH_CONTROL, meshes.get()))
                .apply();

        // The drill visual needs two groups of the same magma drill mesh, the drill head and the
        // blades, and each is cut out into its own memoized mesh part.
        Supplier<MeshPart> bore =
                Suppliers.memoize(() ->
                        MagmaVisual.meshOf(Parts.MAGMA_DRILL, "Drillhead", Parts.MAGMA_DRILL_TEX));
        Supplier<MeshPart> blades =
                Suppliers.memoize(() ->
                        MagmaVisual.meshOf(Parts.MAGMA_DRILL, "Blades", Parts.MAGMA_DRILL_TEX));
        SimpleBlockEntityVisualizer.builder(IndustryBlockEntitiesSpace.MAGMA.get())
                .factory((ctx, be, pt) -> new MagmaVisual(
                        ctx, be, pt, bore.get(), blades.get()))
                .apply();

        // The bay visual gets a single mesh part cut from the hydroponic model.
        Supplier<MeshPart> slants =
                Suppliers.memoize(() ->
                        HydroponicVisual.meshOf(Parts.HYDROPONIC, Parts.HYDROPONIC_TEX));
        SimpleBlockEntityVisualizer.builder(IndustryBlockEntitiesSpace.HYDROBAY.get())
                .factory((ctx, be, pt) -> new HydroponicVisual(
                        ctx, be, pt, slants.get()))
                .apply();
    }

    /**
     * Three blocks wide and deep, centred on the core block, and two tall from its base. It serves
     * as both the light extent and the draw extent of the dish controller.
     */
    private static AABB dishBox(BlockPos pos) {
        return new AABB(pos.getX() - 1, pos.getY(), pos.getZ() - 1, pos.getX() + 2, pos.getY() + 2, pos.getZ() + 2);
    }

    /**
     * Holder class: the Meshes.load calls run on first access to any of its fields, not when the
     * outer class loads.
     */
    private static final class Parts {
        private static final HFRWavefrontObject DISH_CONTROLLER = Meshes.load(
                ResourceLocation.fromNamespaceAndPath("ralvetix", "models/machines/dish_controller.obj"));
        private static final ResourceLocation DISH_CONTROLLER_TEX = ResourceLocation.fromNamespaceAndPath("ralvetix",
                "textures/block/models/machines/dish_controller.png");
        private static final HFRWavefrontObject MAGMA_DRILL = Meshes.load(
                ResourceLocation.fromNamespaceAndPath("ralvetix", "models/machines/magma_drill.obj"));
        private static final ResourceLocation MAGMA_DRILL_TEX = ResourceLocation.fromNamespaceAndPath("ralvetix",
                "textures/block/models/machines/magma_drill.png");
        private static final HFRWavefrontObject HYDROPONIC = Meshes.load(
                ResourceLocation.fromNamespaceAndPath("ralvetix", "models/machines/hydroponic.obj"));
        private static final ResourceLocation HYDROPONIC_TEX = ResourceLocation.fromNamespaceAndPath("ralvetix",
                "textures/block/models/machines/hydroponic.png");

        // The "drive" group is drawn only while the block entity reports a disk.
        private static final PosedParts<BlockEntityDishControl> DISH_CONTROL = new PosedParts<>(List.of(
                new PosedParts.Part<>(DISH_CONTROLLER, "drive", DISH_CONTROLLER_TEX, true, (be, pt, out) -> {
                    // Moves to the block centre and yaws by the multiblock's FACING with an offset
                    // of 90. The pose is written before the disk check, so the matrix is filled
                    // even on frames where the part is skipped.
                    out.translate(0.5F, 0, 0.5F).rotateY(Mth.DEG_TO_RAD
                            * Facing.yaw(be.getBlockState().getValue(BlockMultiblockCore.FACING), 90));
                    return be.starDarHasDisk;
                })
        ), IndustryRenders::dishBox, IndustryRenders::dishBox);
    }
}
