/*
 * Builds the client rendering for the space machines: a base pose from the core's facing, per-part
 * pose functions that layer spins, coil turns or hovering on top of it, and PosedParts bundles
 * that pair those parts with two volume functions. Each pose function writes into a
 * caller-supplied Matrix4f and returns whether its part is drawn this frame. registerVisualizers
 * hands the bundles to Flywheel visualizers, memoizing each mesh set so it is built once and
 * shared by every instance of that type. registerBlockEntityRenderers registers BlockEntity
 * renderers for the same block entity types.
 */
package com.ralvetix.client.render;

import com.google.common.base.Suppliers;
import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.hbm.client.ClientRegistry;
import com.hbm.client.model.Meshes;
import com.hbm.client.render.flywheel.MeshPart;
import com.hbm.render.loader.HFRWavefrontObject;
import com.hbm.util.Facing;
import com.ralvetix.blockentity.machine.BlockEntityDysonConverterAnatmogenesis;
import com.ralvetix.blockentity.machine.BlockEntityDysonConverterHE;
import com.ralvetix.blockentity.machine.BlockEntityDysonLauncher;
import com.ralvetix.blockentity.machine.BlockEntityDysonReceiver;
import com.ralvetix.blocks.SkyBlockEntitiesSpace;
import com.ralvetix.client.render.flywheel.DysonLauncherVisual;
import com.ralvetix.client.render.flywheel.DysonReceiverVisual;
import com.ralvetix.client.render.flywheel.OrreryVisual;
import com.ralvetix.client.render.flywheel.PosedPartsVisual;

import dev.engine_room.flywheel.lib.visualization.SimpleBlockEntityVisualizer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.AABB;

import org.joml.Matrix4f;

/**
 * Factories for the space BlockEntity renderers, plus the poses the space renderers share.
 */
public final class SkyRenders {

    /**
     * Holds only static members, so it is never instantiated.
     */
    private SkyRenders() {}

    /**
     * Multiplies degrees into the radians JOML's rotate methods take, e.g. 90 * DEG ≈ 1.5708.
     */
    private static final float DEG = (float)(Math.PI / 180.0);

    /** Base facing pose about the y axis, assuming the multiblock core at the origin. */
    public static Matrix4f base(BlockEntity be, Matrix4f out) {
        // The block state must carry the FACING property, or getValue throws.
        Direction facing = be.getBlockState().getValue(BlockMultiblockCore.FACING);
        // Moving to the block centre first makes the yaw turn the model about the middle of the
        // core block rather than its corner.
        return out.translate(0.5F, 0.0F, 0.5F).rotateY(Facing.yaw(facing, 0) * DEG);
    }

    /** The launcher's spin: a fixed 45° tilt, then its own turn. Used by two parts. */
    private static void rotor(BlockEntityDysonLauncher be, float pt, Matrix4f out) {
        // Interpolates between the last and current tick so the spin is smooth between ticks, e.g.
        // lastRotation 350, rotation 370, pt 0.25 gives 355.
        float t = be.lastRotation + (be.rotation - be.lastRotation) * pt;
        // The spin axis is the y axis tilted 45° (0.785398163 rad is π/4) about x, pivoting 8.5
        // blocks above the base: lift, tilt, spin, untilt, then drop back.
        base(be, out)
                .translate(0.0F, 8.5F, 0.0F)
                .rotateX(0.785398163F).rotateY(t * DEG).rotateX(-0.785398163F)
                .translate(0.0F, -8.5F, 0.0F);
    }

    /**
     * Supplies a degree angle per block entity and partial tick, so each machine can gate its
     * coils on its own flag.
     */
    private interface Turn<T> {
        float at(T be, float pt);
    }

    /** The coils' turn in degrees, taken from the game time. */
    private static float turn(Level level, float pt) {
        // One degree per tick, wrapping every 360 ticks, e.g. game time 725 and pt 0.5 give 5.5.
        return level.getGameTime() % 360L + pt;
    }

    /** Coils turning about their own axis: the forward groups with the angle, the backward ones against it. */
    private static <T extends BlockEntity> List<PosedParts.Part<T>> coils(
            HFRWavefrontObject mesh, ResourceLocation texture,
            List<String> forward, List<String> backward, Turn<T> turn) {
        // Part order follows the lists: all forward groups first, then the backward ones.
        List<PosedParts.Part<T>> parts = new ArrayList<>();
        for (String group : forward) {
            // Each coil turns about a z-parallel axis 1.5 blocks above the base pose and is always
            // drawn.
            parts.add(new PosedParts.Part<>(mesh, group, texture, true, (be, pt, out) -> {
                base(be, out).translate(0.0F, 1.5F, 0.0F)
                        .rotateZ(turn.at(be, pt) * DEG).translate(0.0F, -1.5F, 0.0F);
                return true;
            }));
        }
        for (String group : backward) {
            // The same pivot as the forward coils, with the angle negated so these groups
            // counter-rotate.
            parts.add(new PosedParts.Part<>(mesh, group, texture, true, (be, pt, out) -> {
                base(be, out).translate(0.0F, 1.5F, 0.0F)
                        .rotateZ(-turn.at(be, pt) * DEG).translate(0.0F, -1.5F, 0.0F);
                return true;
            }));
        }
        return parts;
    }

    /** The volume around the core within which the device is drawn. */
    private static AABB box(BlockPos pos, int reach, int height) {
        // The max side gets +1 so the core block itself is covered, e.g. pos (10,64,10), reach 4,
        // height 3 spans (6,64,6) to (15,67,15).
        return new AABB(
                pos.getX() - reach, pos.getY(),          pos.getZ() - reach,
                pos.getX() + reach + 1, pos.getY() + height, pos.getZ() + reach + 1);
    }

    /** The volume every converter's parts span. */
    private static AABB converterBox(BlockPos pos) {
        // Matches box(pos, 6, 6): 13 blocks wide and 6 high.
        return new AABB(
                pos.getX() - 6, pos.getY(),     pos.getZ() - 6,
                pos.getX() + 7, pos.getY() + 6, pos.getZ() + 7);
    }

    /** The models and the configuration their renderers share. */
    public static final class Parts {

        /**
         * The meshes load during Parts' class initialization, which occurs on the first access to
         * one of its fields, not when SkyRenders loads.
         */
        private static final HFRWavefrontObject LAUNCHER =
                Meshes.load(id("models/machines/dyson_spinlaunch.obj"));
        private static final ResourceLocation LAUNCHER_TEX =
                id("textures/block/models/machines/dyson_spinlaunch.png");
        private static final HFRWavefrontObject RECEIVER =
                Meshes.load(id("models/machines/dyson_receiver.obj"));
        private static final ResourceLocation RECEIVER_TEX =
                id("textures/block/models/machines/dyson_receiver.png");
        private static final HFRWavefrontObject HE =
                Meshes.load(id("models/machines/dyson_he_converter.obj"));
        private static final ResourceLocation HE_TEX =
                id("textures/block/models/machines/dyson_he_converter.png");
        private static final HFRWavefrontObject ANATMOGENESIS =
                Meshes.load(id("models/machines/dyson_anatmogenesis.obj"));
        private static final ResourceLocation ANATMOGENESIS_TEX =
                id("textures/block/models/machines/dyson_anatmogenesis.png");

        /**
         * Three parts, followed by two volumes: box(pos, 11, 20) and one reaching 100 blocks out
         * and 100 up.
         */
        public static final PosedParts<BlockEntityDysonLauncher> LAUNCHER_PARTS = new PosedParts<>(
                List.of(
                        // The rotor and its arm. The payload rides the rotor while satellites are
                        // loaded and it isn't spinning down.
                        new PosedParts.Part<BlockEntityDysonLauncher>(
                                LAUNCHER, "The_Thing_That_Rotates", LAUNCHER_TEX, true,
                                (be, pt, out) -> { rotor(be, pt, out); return true; }),
                        new PosedParts.Part<BlockEntityDysonLauncher>(
                                LAUNCHER, "Payload", LAUNCHER_TEX, true,
                                (be, pt, out) -> {
                                    rotor(be, pt, out);
                                    // This condition and the released payload's are mutually
                                    // exclusive on isSpinningDown, so at most one payload copy is
                                    // drawn.
                                    return be.satCount > 0 && !be.isSpinningDown;
                                }),
                        // The satellite, pulled outward by however far the release has travelled.
                        new PosedParts.Part<BlockEntityDysonLauncher>(
                                LAUNCHER, "Payload", LAUNCHER_TEX, true,
                                (be, pt, out) -> {
                                    // A fixed direction, not the rotor's: tilt 45°, a quarter turn
                                    // about y, then slide 10 units per tick of release, e.g.
                                    // payloadTicks 3 and pt 0.5 give 35.
                                    base(be, out)
                                            .translate(1.0F, 8.5F, 0.0F)
                                            .rotateX(0.785398163F).rotateY(0.5F * 3.1415927F)
                                            .translate((be.payloadTicks + pt) * 10.0F, 0.0F, 0.0F)
                                            .rotateX(-0.785398163F)
                                            .translate(0.0F, -8.5F, 0.0F);
                                    return be.isSpinningDown;
                                })),
                pos -> SkyRenders.box(pos, 11, 20),
                pos -> new AABB(
                        pos.getX() - 100, pos.getY(),       pos.getZ() - 100,
                        pos.getX() + 100, pos.getY() + 100, pos.getZ() + 100));

        /**
         * Coil1 and Coil3 turn with the angle and Coil2 against it; while not receiving the angle
         * is 0, so the coils rest at the base pose. The second volume reaches 25 out and 19 up.
         */
        public static final PosedParts<BlockEntityDysonReceiver> RECEIVER_PARTS = new PosedParts<>(
                coils(RECEIVER, RECEIVER_TEX, List.of("Coil1", "Coil3"), List.of("Coil2"),
                        (be, pt) -> be.isReceiving ? turn(be.getLevel(), pt) : 0.0F),
                pos -> SkyRenders.box(pos, 7, 3),
                pos -> new AABB(
                        pos.getX() - 25, pos.getY(),      pos.getZ() - 25,
                        pos.getX() + 25, pos.getY() + 19, pos.getZ() + 25));

        /**
         * The same coil layout as the receiver, gated on isConverting instead.
         */
        private static final PosedParts<BlockEntityDysonConverterHE> HE_PARTS = new PosedParts<>(
                coils(HE, HE_TEX, List.of("Coil1", "Coil3"), List.of("Coil2"),
                        (be, pt) -> be.isConverting ? turn(be.getLevel(), pt) : 0.0F),
                pos -> SkyRenders.box(pos, 4, 3),
                SkyRenders::converterBox);

        private static final PosedParts<BlockEntityDysonConverterAnatmogenesis> ANATMOGENESIS_PARTS = new PosedParts<>(
                // The coil hovers and shivers while it converts.
                List.of(new PosedParts.Part<BlockEntityDysonConverterAnatmogenesis>(
                        ANATMOGENESIS, "Coils", ANATMOGENESIS_TEX, true,
                        (be, pt, out) -> {
                            // The base pose is applied whether or not the coil is converting, so
                            // an idle coil sits level.
                            base(be, out);
                            if (be.isConverting) {
                                // Includes the partial tick so the bob stays smooth between ticks.
                                double t = be.getLevel().getGameTime() + pt;
                                // A sine bob of ±0.025 blocks with a period of about 62.8 ticks
                                // (2π / 0.1), plus up to 0.02 of jitter drawn anew on every pose
                                // call.
                                out.translate(0.0F,
                                        (float)(
                                                0.025 * Math.sin(0.1 * t)
                                                        + 0.02 * ThreadLocalRandom.current().nextFloat()),
                                        0.0F);
                            }
                            return true;
                        })),
                pos -> SkyRenders.box(pos, 4, 6),
                SkyRenders::converterBox);
    }

    /* Visualizers */

    public static void registerVisualizers() {
        // The orrery gets its own visual and no PosedParts.
        SimpleBlockEntityVisualizer.builder(SkyBlockEntitiesSpace.ORRERY.get())
                .factory(OrreryVisual::new).apply();

        // Memoized so the meshes are built on the first visual creation and then reused;
        // registration itself never touches Parts.
        Supplier<MeshPart[]> launcher =
                Suppliers.memoize(() -> PosedPartsVisual.meshesOf(Parts.LAUNCHER_PARTS));
        SimpleBlockEntityVisualizer.builder(SkyBlockEntitiesSpace.DYSON_LAUNCHER.get())
                .factory((context, be, pt) -> new DysonLauncherVisual(
                        context, be, pt, Parts.LAUNCHER_PARTS, launcher.get()))
                .apply();

        Supplier<MeshPart[]> receiver =
                Suppliers.memoize(() -> PosedPartsVisual.meshesOf(Parts.RECEIVER_PARTS));
        SimpleBlockEntityVisualizer.builder(SkyBlockEntitiesSpace.DYSON_RECEIVER.get())
                .factory((context, be, pt) -> new DysonReceiverVisual(
                        context, be, pt, Parts.RECEIVER_PARTS, receiver.get()))
                .apply();

        // The converters need no dedicated visual class, only the generic posed one.
        posed(SkyBlockEntitiesSpace.DYSON_CONVERTER_HE.get(), () -> Parts.HE_PARTS);
        posed(SkyBlockEntitiesSpace.DYSON_CONVERTER_ANATMOGENESIS.get(),
                () -> Parts.ANATMOGENESIS_PARTS);
    }

    /**
     * Taking a Supplier keeps Parts uninitialized until a visual is created; the mesh array is
     * memoized once per type.
     */
    private static <T extends BlockEntity> void posed(BlockEntityType<T> type,
                                                      Supplier<PosedParts<T>> parts) {
        Supplier<MeshPart[]> meshes = Suppliers.memoize(() -> PosedPartsVisual.meshesOf(parts.get()));
        SimpleBlockEntityVisualizer.builder(type)
                .factory((context, be, pt) ->
                        new PosedPartsVisual<>(context, be, pt, parts.get(), meshes.get()))
                .apply();
    }

    /* BlockEntity renderers */

    public static void registerBlockEntityRenderers(
            ClientRegistry.BlockEntityRendererRegistrar reg) {
        // The orrery and receiver use dedicated renderers; the launcher and converters use
        // RenderPosedParts over the same parts as their visuals.
        reg.accept(SkyBlockEntitiesSpace.ORRERY.get(), context -> new RenderOrrery());

        reg.accept(SkyBlockEntitiesSpace.DYSON_LAUNCHER.get(),
                context -> new RenderPosedParts<>(Parts.LAUNCHER_PARTS));
        reg.accept(SkyBlockEntitiesSpace.DYSON_RECEIVER.get(),
                context -> new RenderDysonReceiver());
        reg.accept(SkyBlockEntitiesSpace.DYSON_CONVERTER_HE.get(),
                context -> new RenderPosedParts<>(Parts.HE_PARTS));
        reg.accept(SkyBlockEntitiesSpace.DYSON_CONVERTER_ANATMOGENESIS.get(),
                context -> new RenderPosedParts<>(Parts.ANATMOGENESIS_PARTS));
    }

    /**
     * Every model and texture path here resolves under the ralvetix namespace.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("ralvetix", path);
    }
}
