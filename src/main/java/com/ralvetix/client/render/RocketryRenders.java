/*
 * Wires up client rendering for the rocketry block entities, both as classic block entity
 * renderers and as Flywheel visuals. The launch pad and the rocket assembly building go through
 * RocketHost objects: each one takes a snapshot of the block entity, draws that snapshot by
 * passing mesh pieces to a sink under a PoseStack, and gives a culling box. The drive processor,
 * stardar and combat drop pod are lists of posed mesh parts, each with a per-frame pose function
 * that also returns whether the part is shown. Both register methods use the same hosts and part
 * lists, so either path draws the same pieces.
 */
package com.ralvetix.client.render;

import com.google.common.base.Suppliers;
import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.hbm.client.ClientRegistry;
import com.hbm.client.model.Meshes;
import com.hbm.client.render.flywheel.MeshPart;
import com.hbm.render.loader.HFRWavefrontObject;
import com.hbm.util.Facing;
import com.ralvetix.blockentity.bomb.BlockEntityCombatDropPod;
import com.ralvetix.blockentity.bomb.BlockEntityLaunchPadRocket;
import com.ralvetix.blockentity.machine.BlockEntityMachineDriveProcessor;
import com.ralvetix.blockentity.machine.BlockEntityMachineRocketAssembly;
import com.ralvetix.blockentity.machine.BlockEntityMachineStardar;
import com.ralvetix.blocks.RocketryBlocksSpace;
import com.ralvetix.client.render.flywheel.PosedPartsVisual;
import com.ralvetix.client.render.flywheel.RocketHostVisual;
import com.ralvetix.handler.RocketStruct;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.engine_room.flywheel.lib.visualization.SimpleBlockEntityVisualizer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.AABB;

import org.joml.Matrix4f;
import org.jspecify.annotations.Nullable;

/**
 * Holds only static hosts, part lists and registration helpers; the private constructor blocks
 * instances.
 */
public final class RocketryRenders {

    /**
     * Builds a resource location in the ralvetix namespace, used for every model and texture path
     * below.
     */
    private static ResourceLocation space(String path) {
        return ResourceLocation.fromNamespaceAndPath("ralvetix", path);
    }

    // ---------------------------------------------------------------- launch
    public record PadSnapshot(Direction facing, int tower, @Nullable RocketStruct rocket) {}
    private static final ResourceLocation ROCKET_PAD = space("models/machines/rocket_pad.obj");
    private static final ResourceLocation ROCKET_PAD_SUPPORT = space("textures/block/models/machines/rocket_pad_support.png");
    /**
     * Wraps one named group of the pad model as a piece with the support texture; the group name
     * is resolved to a part id on each call.
     */
    private static RocketPronter.Piece support(HFRWavefrontObject mesh, String group) {
        return new RocketPronter.Piece(ROCKET_PAD, mesh, mesh.partId(group), ROCKET_PAD_SUPPORT, Float.NaN);
    }

    /**
     * Host for the launch pad: draws the optional service tower and any rocket standing on the
     * pad.
     */
    public static final RocketHost<BlockEntityLaunchPadRocket, PadSnapshot> PAD = new RocketHost<>() {
        // Stores the result of rocket.copy() instead of the block entity's own field; it stays
        // null when no rocket is present.
        @Override public PadSnapshot snapshot(BlockEntityLaunchPadRocket be) {
            RocketStruct rocket = be.rocket;
            return new PadSnapshot(be.getBlockState().getValue(BlockMultiblockCore.FACING), be.towerHeight(),
                    rocket == null ? null : rocket.copy());
        }

        @Override public void draw(PadSnapshot pad, RocketPronter pronter, PoseStack pose, RocketHost.PieceSink sink) {
            pose.pushPose();
            // Moves to the block centre before the facing rotation, so the pad turns about the
            // middle of the core block.
            pose.translate(0.5F, 0.0F, 0.5F);
            pose.mulPose(Axis.YP.rotationDegrees(Facing.yaw(pad.facing(), 90)));
            // Towers shorter than 8 draw nothing; the inner push and pop stop the tower's upward
            // steps from shifting the rocket drawn below.
            if(pad.tower() >= 8) {
                HFRWavefrontObject mesh = pronter.machine(ROCKET_PAD, false);
                pose.pushPose();
                sink.accept(support(mesh, "Tower_Base"), false);
                // full three-block segments first, then single-block ones for the remainder
                for(int y = 8; y < pad.tower() - 2; y += 3) {
                    sink.accept(support(mesh, "Tower_Segment"), false);
                    pose.translate(0.0F, 3.0F, 0.0F);
                }
                // The step back undoes the last loop move. Trace for tower 13: tower - 2 is 11, so
                // one full segment is drawn at offset 0 (y = 8) and the pose goes back to 0. Then
                // 11 % 3 = 2 small segments go at 0 and 1, and after the step back by 1 the cap
                // lands at 1. Tower 14 gives full segments at 0 and 3, no small ones, and the cap
                // at 2.
                pose.translate(0.0F, -3.0F, 0.0F);
                for(int y = 0; y < (pad.tower() - 2) % 3; y++) {
                    sink.accept(support(mesh, "Tower_Segment_Small"), false);
                    pose.translate(0.0F, 1.0F, 0.0F);
                }
                pose.translate(0.0F, -1.0F, 0.0F);
                sink.accept(support(mesh, "Tower_Cap"), false);
                pose.popPose();
            }
            // The rocket starts 3 blocks up, on top of the pad; its pieces go to the sink with
            // true, while the tower's pieces used false.
            if(pad.rocket() != null) {
                pose.translate(0.0F, 3.0F, 0.0F);
                pronter.visit(pad.rocket(), null, true, 0, 0, 0.0F, pose, piece -> sink.accept(piece, true));
            }
            pose.popPose();
        }

        // The box is 15 blocks across around the core and ends one block above the higher of tower
        // + 3 and the rocket top (3 + height, or 3 with no rocket). Example: tower 14 and rocket
        // height 20 give top = max(17, 23) = 23, so the box ends 24 blocks above the pad.
        @Override public AABB bounds(BlockPos pos, PadSnapshot pad) {
            double top = Math.max(pad.tower() + 3, pad.rocket() == null ? 3 : 3 + pad.rocket().getHeight());
            return new AABB(pos.getX() - 7, pos.getY(), pos.getZ() - 7, pos.getX() + 8, pos.getY() + top + 1, pos.getZ() + 8);
        }
    };

    // ------------------------------------------------------------------- VAB
    public record VabSnapshot(RocketStruct rocket) {}
    private static final ResourceLocation ROCKET_ASSEMBLY = space("models/machines/rocket_assembly.obj");
    private static final ResourceLocation ROCKET_ASSEMBLY_TEX = space("textures/block/models/machines/rocket_assembly.png");
    /**
     * Host for the rocket assembly building: draws the rocket blueprint and a scaffold whose level
     * pieces line up with the stage joins.
     */
    public static final RocketHost<BlockEntityMachineRocketAssembly, VabSnapshot> VAB = new RocketHost<>() {
        // Stores rocket.copy() rather than the block entity's field, so draw reads the snapshot's
        // own object.
        @Override public VabSnapshot snapshot(BlockEntityMachineRocketAssembly be) {
            return new VabSnapshot(be.rocket.copy());
        }

        @Override public void draw(VabSnapshot vab, RocketPronter pronter, PoseStack pose, RocketHost.PieceSink sink) {
            RocketStruct rocket = vab.rocket();
            if(!rocket.extraIssues.isEmpty())
                return; // a broken blueprint renders nothing

            pose.pushPose();
            // Anchors the whole scene two blocks below the core, at the block's horizontal centre.
            pose.translate(0.5F, -2.0F, 0.5F);
            // lowered by the first stage's thruster height so the engine rests on the floor
            pose.pushPose();
            // Raises the rocket 2.95 blocks from the anchor; the thruster offset below applies
            // only when there is a first stage and it has a thruster.
            pose.translate(0.0F, 2.95F, 0.0F);
            if(!rocket.stages.isEmpty() && rocket.stages.getFirst().thruster() != null)
                pose.translate(0.0, -rocket.stages.getFirst().thruster().height, 0.0);
            pronter.visit(rocket, null, false, 0, 0, 0.0F, pose, piece -> sink.accept(piece, true));
            // Popping here drops the rocket's offsets, so the scaffold starts from the anchor
            // again.
            pose.popPose();

            HFRWavefrontObject mesh = pronter.machine(ROCKET_ASSEMBLY, true);
            RocketPronter.Piece support = new RocketPronter.Piece(ROCKET_ASSEMBLY, mesh, mesh.partId("Support"), ROCKET_ASSEMBLY_TEX, Float.NaN);
            RocketPronter.Piece level = new RocketPronter.Piece(ROCKET_ASSEMBLY, mesh, mesh.partId("Level"), ROCKET_ASSEMBLY_TEX, Float.NaN);

            // The pose is not reset between stages, so each stage's supports and level piece stack
            // on top of the previous stage's level piece.
            for(int i = 0; i < rocket.stages.size(); i++) {
                RocketStruct.RocketStage stage = rocket.stages.get(i);
                RocketStruct.RocketStage nextStage = i < rocket.stages.size() - 1 ? rocket.stages.get(i + 1) : null;
                // A stage's scaffold height is its fuselage height times its stack count, plus the
                // thruster height of the stage above it; the top stage adds no thruster height.
                double targetHeight = 0;
                if(stage.fuselage() != null)
                    targetHeight += stage.fuselage().height * stage.getStack();
                if(nextStage != null && nextStage.thruster() != null)
                    targetHeight += nextStage.thruster().height;

                while(targetHeight > 1) { // one support segment per full block of stage height
                    pose.translate(0.0F, 1.0F, 0.0F);
                    sink.accept(support, true);
                    targetHeight--;
                }
                // The remaining fraction, at most 1, lifts the level piece to the exact stage top.
                // Example: a height of 1.5 stacked twice plus a 0.5 thruster gives 3.5, so
                // supports are drawn at +1, +2 and +3 and the level piece at +3.5. A height of
                // exactly 1 draws no support and puts the level piece at +1.
                pose.translate(0.0, targetHeight, 0.0);
                sink.accept(level, true);
            }
            pose.popPose();
        }

        // Nine blocks across around the core, running from two blocks below it to two blocks above
        // the rocket's height.
        @Override public AABB bounds(BlockPos pos, VabSnapshot vab) {
            return new AABB(pos.getX() - 4, pos.getY() - 2, pos.getZ() - 4,
                    pos.getX() + 5, pos.getY() + vab.rocket().getHeight() + 2, pos.getZ() + 5);
        }
    };

    // ---------------------------------------------------------------- posed
    // Block entities drawn as a fixed list of posed mesh parts.
    private static final class Parts {
        /**
         * Parts is a nested holder, so its meshes load only when one of its fields is first read,
         * and that happens inside the renderer and visualizer lambdas rather than at registration.
         */
        private static final HFRWavefrontObject DRIVE_PROCESSOR_MESH = com.hbm.client.model.Meshes.load(space("models/machines/drive_processor.obj"));
        /**
         * A single part, the drive, is placed at the block centre and turned to the facing; it is
         * shown only while hasDrive is set. Both box arguments use the same 3 by 1 by 3 box.
         */
        private static final PosedParts<BlockEntityMachineDriveProcessor> DRIVE_PROCESSOR = new PosedParts<>(
                List.of(new PosedParts.Part<BlockEntityMachineDriveProcessor>(DRIVE_PROCESSOR_MESH, "Drive", space("textures/block/models/machines/drive_processor.png"), true, (be, pt, out) -> {
                    out.translate(0.5F, 0, 0.5F).rotateY(Facing.yaw(be.getBlockState().getValue(BlockMultiblockCore.FACING), 90) * Mth.DEG_TO_RAD);
                    return be.hasDrive;
                })), RocketryRenders::driveProcessorBox, RocketryRenders::driveProcessorBox);

        private static final ResourceLocation STARDAR = space("models/machines/stardar.obj");
        private static final ResourceLocation STARDAR_TEX = space("textures/block/models/machines/stardar.png");
        private static final HFRWavefrontObject STARDAR_MESH = com.hbm.client.model.Meshes.load(STARDAR);
        /**
         * Height of the dish's pitch axis in the model's coordinates.
         */
        private static final float DISH_PIVOT = 10.6F;
        // the dish stays inside this radius around its pivot, whatever its rotation
        private static final float STARDAR_REACH = reach(Objects.requireNonNull(STARDAR_MESH.boundsOfParts("rotation", "pitch")));

        /**
         * Two parts, both always shown: the yawing mount, and the dish, which takes the same yaw
         * and then pitches.
         */
        private static final PosedParts<BlockEntityMachineStardar> STARDAR_PARTS = new PosedParts<>(
                List.of(new PosedParts.Part<BlockEntityMachineStardar>(STARDAR_MESH, "rotation", STARDAR_TEX, true, (be, pt, out) -> {
                            dish(be, pt, out);
                            return true;
                        }),
                        // the pitching dish uses a flat-shaded copy of the mesh
                        new PosedParts.Part<BlockEntityMachineStardar>(Meshes.flatShaded(Meshes.load(STARDAR)), "pitch", STARDAR_TEX, true, (be, pt, out) -> {
                            // Applies the pitch about a horizontal axis at DISH_PIVOT by moving
                            // up, rotating and moving back down, with the angle interpolated
                            // between the previous and current tick by the partial tick.
                            dish(be, pt, out).translate(0.0F, DISH_PIVOT, 0.0F)
                                    .rotateX(Mth.lerp(pt, be.prevDishPitch, be.dishPitch) * Mth.DEG_TO_RAD)
                                    .translate(0.0F, -DISH_PIVOT, 0.0F);
                            return true;
                        })), Parts::stardarBox, Parts::stardarBox);

        // One set of parts per skin, each visible only when the pod's color selects that skin.
        private static final HFRWavefrontObject COMBAT_POD_MESH = com.hbm.client.model.Meshes.load(RenderCombatDropPod.MESH);
        /**
         * With n skins this holds 3n parts; only the three belonging to the selected skin are
         * visible.
         */
        private static final PosedParts<BlockEntityCombatDropPod> COMBAT_POD = new PosedParts<>(
                combatPod(), RocketryRenders::combatPodBox, RocketryRenders::combatPodBox);

        private static List<PosedParts.Part<BlockEntityCombatDropPod>> combatPod() {
            List<PosedParts.Part<BlockEntityCombatDropPod>> parts = new ArrayList<>();
            for(int skin = 0; skin < RenderCombatDropPod.skinCount(); skin++) {
                // Copied because the lambdas below need an effectively final value of the loop
                // index.
                int shown = skin;
                ResourceLocation texture = RenderCombatDropPod.skinTexture(skin);
                parts.add(new PosedParts.Part<BlockEntityCombatDropPod>(COMBAT_POD_MESH, "hatch1", texture, true, (be, pt, out) -> {
                    // The hatch opening is interpolated by partial tick and used directly as the
                    // rotation in degrees; it also slides the hatch by 0.013 and 0.01 per degree.
                    // Example: 90 gives a lift of 1.17 and a shift of 0.9 before a 90 degree turn.
                    double open = Mth.lerp(pt, be.prevHatchopen, be.hatchopen);
                    pod(be, out).translate(0.0F, (float) (open * 0.013), (float) (open * 0.01))
                            .rotateX((float) open * Mth.DEG_TO_RAD);
                    return RenderCombatDropPod.skinIndex(be.color) == shown;
                }));
                parts.add(new PosedParts.Part<BlockEntityCombatDropPod>(COMBAT_POD_MESH, "hatch2", texture, true, (be, pt, out) -> {
                    double open = Mth.lerp(pt, be.prevHatchopen, be.hatchopen);
                    // The offsets use the negated factors of the first hatch, and the rotation
                    // follows hatchopen2.
                    double open2 = Mth.lerp(pt, be.prevHatchopen2, be.hatchopen2);
                    pod(be, out).translate(0.0F, (float) (-open2 * 0.013), (float) (-open * 0.01))
                            .rotateX((float) open2 * Mth.DEG_TO_RAD);
                    return RenderCombatDropPod.skinIndex(be.color) == shown;
                }));
                parts.add(new PosedParts.Part<BlockEntityCombatDropPod>(COMBAT_POD_MESH, "bomb", texture, true, (be, pt, out) -> {
                    // The bomb body takes only the pod's base pose.
                    pod(be, out);
                    return RenderCombatDropPod.skinIndex(be.color) == shown;
                }));
            }
            return parts;
        }

        /**
         * Base pose shared by all pod parts: the block centre, 1.25 up, then the three angles from
         * tilt() in degrees, applied as yaw, pitch and roll in that order.
         */
        private static Matrix4f pod(BlockEntityCombatDropPod be, Matrix4f out) {
            float[] tilt = be.tilt();
            return out.translate(0.5F, 1.25F, 0.5F).rotateY(tilt[0] * Mth.DEG_TO_RAD)
                    .rotateX(tilt[1] * Mth.DEG_TO_RAD).rotateZ(tilt[2] * Mth.DEG_TO_RAD);
        }

        private static Matrix4f dish(BlockEntityMachineStardar be, float pt, Matrix4f out) {
            // Interpolates the yaw between the previous and current tick; the -3 drop matches the
            // offset used in stardarBox.
            return out.translate(0.5F, -3.0F, 0.5F).rotateY(Mth.lerp(pt, be.prevDishYaw, be.dishYaw) * Mth.DEG_TO_RAD);
        }

        // largest distance of the mesh bounds from the dish pivot
        private static float reach(float[] box) {
            // The indexing reads box as minimum x, y, z followed by maximum x, y, z. Each axis
            // takes its farther side from the pivot, and the result is the length of that corner
            // vector, the radius of a sphere about (0, DISH_PIVOT, 0). Yaw and pitch both turn
            // about lines through the pivot, so the dish stays inside the sphere. Example: x from
            // -2 to 2, y from 8 to 13 and z from -3 to 3 give 2, 2.6 and 3, about 4.45.
            float dx = Math.max(-box[0], box[3]);
            float dy = Math.max(DISH_PIVOT - box[1], box[4] - DISH_PIVOT);
            float dz = Math.max(-box[2], box[5]);
            return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
        }

        /**
         * A cube with half-size STARDAR_REACH, centred on the pivot's world position: the block
         * centre raised by -3 + DISH_PIVOT.
         */
        private static AABB stardarBox(BlockPos pos) {
            return new AABB(pos.getX() + 0.5 - STARDAR_REACH, pos.getY() - 3 + DISH_PIVOT - STARDAR_REACH, pos.getZ() + 0.5 - STARDAR_REACH,
                    pos.getX() + 0.5 + STARDAR_REACH, pos.getY() - 3 + DISH_PIVOT + STARDAR_REACH, pos.getZ() + 0.5 + STARDAR_REACH);
        }
    }

    /**
     * Seven by eight by seven blocks around the pod, from its own level upward; the box does not
     * change with tilt or hatch state.
     */
    private static AABB combatPodBox(BlockPos pos) {
        return new AABB(pos.getX() - 3, pos.getY(), pos.getZ() - 3, pos.getX() + 4, pos.getY() + 8, pos.getZ() + 4);
    }

    private static AABB driveProcessorBox(BlockPos pos) {
        return new AABB(pos.getX() - 1, pos.getY(), pos.getZ() - 1, pos.getX() + 2, pos.getY() + 1, pos.getZ() + 2);
    }

    private RocketryRenders() {}

    /**
     * Each type gets a renderer that wraps its host or part list; the context argument is not
     * used.
     */
    public static void registerBlockEntityRenderers(ClientRegistry.BlockEntityRendererRegistrar reg) {
        reg.accept(RocketryBlocksSpace.LAUNCH_PAD_ROCKET_BE.get(), ctx -> new RenderRocketHost<>(PAD));
        reg.accept(RocketryBlocksSpace.ROCKET_ASSEMBLY.get(), ctx -> new RenderRocketHost<>(VAB));
        reg.accept(RocketryBlocksSpace.DRIVE_PROCESSOR_BE.get(), ctx -> new RenderPosedParts<>(Parts.DRIVE_PROCESSOR));
        reg.accept(RocketryBlocksSpace.STARDAR_BE.get(), ctx -> new RenderPosedParts<>(Parts.STARDAR_PARTS));
        reg.accept(RocketryBlocksSpace.COMBAT_DROP_BE.get(), ctx -> new RenderPosedParts<>(Parts.COMBAT_POD));
    }

    /**
     * Flywheel counterpart of registerBlockEntityRenderers, registering the same hosts and part
     * lists.
     */
    public static void registerVisualizers() {
        visualize(RocketryBlocksSpace.LAUNCH_PAD_ROCKET_BE.get(), PAD);
        visualize(RocketryBlocksSpace.ROCKET_ASSEMBLY.get(), VAB);
        visualizeParts(RocketryBlocksSpace.DRIVE_PROCESSOR_BE.get(), () -> Parts.DRIVE_PROCESSOR);
        visualizeParts(RocketryBlocksSpace.STARDAR_BE.get(), () -> Parts.STARDAR_PARTS);
        visualizeParts(RocketryBlocksSpace.COMBAT_DROP_BE.get(), () -> Parts.COMBAT_POD);
    }

    // One pronter shared by all visuals of a type.
    private static <T extends BlockEntity, S> void visualize(BlockEntityType<T> type, RocketHost<T, S> host) {
        // Created once at registration, so every visual the factory below makes draws through this
        // same instance.
        RocketPronter pronter = new RocketPronter();
        SimpleBlockEntityVisualizer.builder(type).factory((ctx, be, pt)
                -> new RocketHostVisual<>(ctx, be, pt, host, pronter)).apply();
    }

    // the meshes are built once, on first use, and shared by all visuals of the type
    private static <T extends BlockEntity> void visualizeParts(BlockEntityType<T> type, Supplier<PosedParts<T>> parts) {
        // Guava's memoize runs meshesOf on the first get only, and the part list is reached only
        // through the supplier, so Parts is not touched until the first visual is made.
        Supplier<MeshPart[]> meshes = Suppliers.memoize(() -> PosedPartsVisual.meshesOf(parts.get()));
        SimpleBlockEntityVisualizer.builder(type).factory((ctx, be, pt)
                -> new PosedPartsVisual<>(ctx, be, pt, parts.get(), meshes.get())).apply();
    }
}
