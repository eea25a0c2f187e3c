/*
 * Builds the pose tables for the space-station block entities and registers them two ways: as
 * RenderPosedParts block-entity renderers and as Flywheel visualizers over the same tables. Each
 * table is a PosedParts holding model parts plus two bounding-box functions. Each part's pose
 * callback gets the block entity, the partial tick and a matrix, writes the part's transform into
 * the matrix and returns whether to draw the part. Most callbacks first centre on the block and
 * turn to its facing, then add the part's own motion. The tables are static fields of the nested
 * Parts holder, so every renderer and visual of a type shares one table, and the visualizers also
 * memoize the mesh array made from it.
 */
package com.ralvetix.client.render;

import com.google.common.base.Suppliers;
import com.hbm.blocks.machine.BlockMachineHorizontal;
import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.hbm.client.ClientRegistry;
import com.hbm.client.render.flywheel.MeshPart;
import com.hbm.main.ResourceManager;
import com.hbm.util.BobMathUtil;
import com.hbm.util.Facing;
import com.ralvetix.blockentity.machine.BlockEntityMachineGasDock;
import com.ralvetix.blockentity.machine.BlockEntityMachineHTR3;
import com.ralvetix.blockentity.machine.BlockEntityOrbitalStation;
import com.ralvetix.blockentity.machine.BlockEntityOrbitalStationComputer;
import com.ralvetix.blockentity.machine.BlockEntityOrbitalStationLauncher;
import com.ralvetix.blockentity.machine.BlockEntityTransporterRocket;
import com.ralvetix.blocks.StationBlockEntitiesSpace;
import com.ralvetix.client.render.flywheel.HTRNeoVisual;
import com.ralvetix.client.render.flywheel.PosedPartsVisual;
import com.ralvetix.client.render.flywheel.StationLauncherVisual;
import com.ralvetix.client.render.flywheel.XenonThrusterVisual;
import com.ralvetix.handler.RocketStruct;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.engine_room.flywheel.lib.visualization.SimpleBlockEntityVisualizer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.AABB;

import org.joml.Matrix4f;

/**
 * Pose tables, renderer and visualizer registrations for the space-station block entities.
 */
public final class StationRenders {

    /**
     * Degrees-to-radians factor, since the JOML Matrix4f rotations take radians; for example 90 *
     * DEG is about 1.5708.
     */
    private static final float DEG = (float) (Math.PI / 180.0);

    private StationRenders() {}

    /**
     * The four docking arms around a station core, each turned a quarter further and
     * tilted by {@code angle}.
     */
    private static <T extends BlockEntity> List<PosedParts.Part<T>> stationArms(
            ResourceLocation texture, ArmAngle<T> angle) {
        List<PosedParts.Part<T>> arms = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // Copied into a final local so the lambda can capture it; the four arms get 0, 90, 180
            // and 270 degrees.
            final int turn = i * 90;
            // All four arms reuse the same "ArmZP" group of the docking-port mesh, told apart only
            // by the extra quarter turn.
            arms.add(new PosedParts.Part<>(StationModels.docking_port, "ArmZP", texture, true, (be, pt, out) -> {
                float arm = angle.at(be, pt);
                // The translate, rotateX, translate-back sequence tilts the arm about a hinge 1.75
                // below and 2 toward -Z from the core's top centre, not about the block centre.
                // The angle is negated before the tilt.
                out.translate(0.5F, 1.0F, 0.5F)
                        .rotateY(Facing.yaw(be.getBlockState().getValue(BlockMultiblockCore.FACING), 0) * DEG)
                        .rotateY(turn * DEG)
                        .translate(0.0F, -1.75F, -2.0F)
                        .rotateX(-arm * DEG)
                        .translate(0.0F, 1.75F, 2.0F);
                return true;
            }));
        }
        return arms;
    }

    /**
     * Centres the transporter pad's models and turns them to its facing.
     */
    private static Matrix4f padBase(BlockEntityTransporterRocket pad, Matrix4f out) {
        return out.translate(0.5F, 0.0F, 0.5F)
                .rotateY(Facing.yaw(pad.getBlockState().getValue(BlockMultiblockCore.FACING), 90) * DEG);
    }

    /**
     * How far the launch pad's pipe is swung; the caller clamps it to 0..1.
     */
    private static float pipeEngage(BlockEntityTransporterRocket pad, float interp) {
        // Non-negative ticks swing the pipe in at 0.25 per tick, so with no rocket it reaches 1 at
        // four ticks; for example 2 ticks plus 0.5 partial gives 0.625. A present rocket holds it
        // at 1.
        if (pad.launchTicks >= 0) {
            return pad.hasRocket ? 1.0F : (pad.launchTicks + interp) * 0.25F;
        }
        // Negative ticks swing it back out: at -1 with no partial tick it is 1, at -5 it is 0, and
        // values past that fall below 0 for the caller's clamp.
        return 1.0F - (-pad.launchTicks - 1 + interp) * 0.25F;
    }

    /**
     * Vertical position of a pad's rocket body given launch progress.
     */
    private static float rocketY(int launchTicks, boolean hasRocket, float interp) {
        // With a rocket the partial tick is subtracted, otherwise added. The sum is clamped to
        // 0..200 and lifted by 0.75; for example 10 ticks plus 0.5 with no rocket puts the body at
        // 11.25, and the highest it goes is 200.75.
        return 0.75F + Mth.clamp(launchTicks + (hasRocket ? -interp : interp), 0.0F, 200.0F);
    }

    private static PosedParts.Part<BlockEntityMachineHTR3> htr3(String group, Htr3Pose pose) {
        // Drops the model three blocks below the core before turning it, which is why the HTR3
        // render box reaches three blocks down.
        return new PosedParts.Part<>(StationModels.htr3, group, ResourceManager.lpw2_tex, true, (be, pt, out) -> {
            out.translate(0.5F, -3.0F, 0.5F)
                    .rotateY(Facing.yaw(be.getBlockState().getValue(BlockMultiblockCore.FACING), 90) * DEG);
            // Each part builds its own timeline from the same interpolated time, so all eight
            // parts see equal values within a frame.
            pose.apply(Htr3Timeline.of(be, pt), out);
            return true;
        });
    }

    /**
     * The animation inputs every HTR3 pose samples, computed once per frame from the
     * interpolated time.
     */
    private record Htr3Timeline(double sway, double h, double v, double piston, double cover) {
        static Htr3Timeline of(BlockEntityMachineHTR3 be, float pt) {
            // Time interpolated between ticks; for example lastTime 100, time 101 and pt 0.5 give
            // 100.5.
            double t = be.lastTime + (be.time - be.lastTime) * pt;

            // Each sine term here has period 2π, so wrapping at 4π leaves the wave unbroken while
            // keeping the argument small.
            double swayTimer = (t / 3D) % (Math.PI * 4D);
            double sway = (Math.sin(swayTimer) + Math.sin(swayTimer * 2D) + Math.sin(swayTimer * 4D) + 2.23255D) * 0.5D;

            // The 1.5× terms below repeat only every 4π, so this timer must wrap at 4π; wrapping
            // at 2π would make h and v jump.
            double bellTimer = (t / 5D) % (Math.PI * 4D);
            double h = (Math.sin(bellTimer + Math.PI) + Math.sin(bellTimer * 1.5D)) / 1.90596D;
            double v = (Math.sin(bellTimer) + Math.sin(bellTimer * 1.5D)) / 1.90596D;

            double pistonTimer = (t / 5D) % (Math.PI * 2D);
            double piston = BobMathUtil.sps(pistonTimer);

            double coverTimer = (t / 5D) % (Math.PI * 4D);
            double cover = (Math.sin(coverTimer) + Math.sin(coverTimer * 2D) + Math.sin(coverTimer * 4D)) * 0.5D;

            return new Htr3Timeline(sway, h, v, piston, cover);
        }
    }

    /**
     * A pose applied to one HTR3 part off the shared {@link Htr3Timeline}.
     */
    private interface Htr3Pose {
        void apply(Htr3Timeline tl, Matrix4f out);
    }

    /**
     * The eight posed HTR3 parts, all driven by one {@link Htr3Timeline}.
     */
    private static List<PosedParts.Part<BlockEntityMachineHTR3>> htr3Parts() {
        // Shroud travel of 1/8 block per unit of h or v, and engine gimbal of 2 degrees per unit.
        double shroud = 1 / 8D;
        double magnitude = 2D;

        return List.of(
                htr3("Piston", (tl, out) -> out
                        .translate(0.0F, 0.0F, (float) (-tl.sway() * 1 / 8D))
                        .translate(0.0F, 0.0F, (float) (tl.piston() * 3 / 8D + 3 / 8D))),
                htr3("Engine", (tl, out) -> out
                        .translate(0.0F, 0.0F, (float) (-tl.sway() * 1 / 8D))
                        .translate(0.0F, 3.5F, -1.0F)
                        .rotateY((float) (tl.v() * magnitude) * DEG)
                        .rotateX((float) (tl.h() * magnitude) * DEG)
                        .translate(0.0F, -3.5F, 1.0F)),
                htr3("ShroudH", (tl, out) -> out.translate(0.0F, (float) (-tl.h() * shroud), 0.0F)),
                htr3("ShroudV", (tl, out) -> out.translate((float) (tl.v() * shroud), 0.0F, 0.0F)),
                htr3("CoverTop", (tl, out) -> out.translate(0.0F, 0.0F, (float) (-tl.cover() * 1 / 8D))),
                htr3("CoverBottom", (tl, out) -> out.translate(0.0F, 0.0F, (float) (-tl.cover() * 1 / 8D))),
                htr3("SuspensionBottom", StationRenders::suspension),
                htr3("SuspensionTop", StationRenders::suspension));
    }

    private static void suspension(Htr3Timeline tl, Matrix4f out) {
        // Stretches the strut along Z about z = 3.5 by (3 + cover/8) / 3, so a 3-long strut grows
        // by cover/8; for example cover 1 gives a factor of about 1.0417.
        out.translate(0.0F, 0.0F, 3.5F)
                .scale(1.0F, 1.0F, (float) ((3D + tl.cover() * 1 / 8D) / 3D))
                .translate(0.0F, 0.0F, -3.5F);
    }

    private static AABB stationBox(BlockPos pos) {
        // Five blocks wide in X and Z around the core (-2 to +3) and four tall (-2 to +2).
        return new AABB(pos.getX() - 2, pos.getY() - 2, pos.getZ() - 2,
                pos.getX() + 3, pos.getY() + 2, pos.getZ() + 3);
    }

    /**
     * Moves {@code pose} to the origin of a rocket hanging below the launcher deck, turned
     * by {@code yaw}.
     */
    public static void launcherRocketOrigin(PoseStack pose, float yaw, RocketStruct rocket) {
        // Uses PoseStack degrees through Axis rather than the radian Matrix4f calls above.
        pose.translate(0.5F, 1.0F, 0.5F);
        pose.mulPose(Axis.YP.rotationDegrees(yaw));
        // Moves down by the rocket's height plus 0.5 from the deck top. The origin lands at y +
        // 0.5 - height, the same bottom that launcherRocketBox uses; for example height 10 puts it
        // 9.5 below the block.
        pose.translate(0.0, -rocket.getHeight() - 0.5, 0.0);
    }

    /**
     * Render bounds of the launcher together with the rocket hanging below it.
     */
    public static AABB launcherRocketBox(BlockPos pos, RocketStruct rocket) {
        return new AABB(pos.getX() - 2, pos.getY() + 0.5 - rocket.getHeight(), pos.getZ() - 2,
                pos.getX() + 3, pos.getY() + 1, pos.getZ() + 3);
    }

    private static AABB blockBox(BlockPos pos) {
        return new AABB(pos);
    }

    private static AABB gasDockBox(BlockPos pos) {
        return new AABB(pos.getX() - 1, pos.getY(), pos.getZ() - 1,
                pos.getX() + 2, pos.getY() + 1, pos.getZ() + 2);
    }

    /**
     * The HTR3 model reaches ten blocks past the core on each side.
     */
    private static AABB htr3Box(BlockPos pos) {
        // Besides the ten-block reach in X and Z, it runs from three blocks below the core,
        // matching the -3 drop in htr3, to four above.
        return new AABB(pos.getX() - 10, pos.getY() - 3, pos.getZ() - 10,
                pos.getX() + 11, pos.getY() + 4, pos.getZ() + 11);
    }

    // -- registration ----------------------------------------------------------------

    public static void registerBlockEntityRenderers(ClientRegistry.BlockEntityRendererRegistrar reg) {
        // Each renderer instance wraps the shared static table. The table is first read when a
        // renderer is made, which initialises Parts.
        reg.accept(StationBlockEntitiesSpace.ORBITAL_STATION.get(), ctx -> new RenderPosedParts<>(Parts.STATION));
        reg.accept(StationBlockEntitiesSpace.ORBITAL_STATION_COMPUTER.get(), ctx -> new RenderPosedParts<>(Parts.COMPUTER));
        reg.accept(StationBlockEntitiesSpace.TRANSPORTER_ROCKET.get(), ctx -> new RenderPosedParts<>(Parts.TRANSPORTER));
        reg.accept(StationBlockEntitiesSpace.GAS_DOCK.get(), ctx -> new RenderPosedParts<>(Parts.GAS_DOCK));
        reg.accept(StationBlockEntitiesSpace.HTR3.get(), ctx -> new RenderPosedParts<>(Parts.HTR3));

        // The launcher gets its own renderer class over the launcher table instead of plain
        // RenderPosedParts.
        reg.accept(StationBlockEntitiesSpace.ORBITAL_STATION_LAUNCHER.get(), ctx -> new RenderStationLauncher(Parts.LAUNCHER));
    }

    public static void registerVisualizers() {
        // The tables are passed as suppliers, so Parts is not initialised until the first visual
        // of a type is built.
        visualize(StationBlockEntitiesSpace.ORBITAL_STATION.get(), () -> Parts.STATION);
        visualize(StationBlockEntitiesSpace.ORBITAL_STATION_COMPUTER.get(), () -> Parts.COMPUTER);
        visualize(StationBlockEntitiesSpace.TRANSPORTER_ROCKET.get(), () -> Parts.TRANSPORTER);
        visualize(StationBlockEntitiesSpace.GAS_DOCK.get(), () -> Parts.GAS_DOCK);
        visualize(StationBlockEntitiesSpace.HTR3.get(), () -> Parts.HTR3);

        // The launcher's arm meshes and rocket renderer are shared by all its visuals.
        var launcherArms = Suppliers.memoize(() -> PosedPartsVisual.meshesOf(Parts.LAUNCHER));
        // One rocket renderer instance for every launcher visual.
        RocketPronter pronter = new RocketPronter();
        SimpleBlockEntityVisualizer.builder(StationBlockEntitiesSpace.ORBITAL_STATION_LAUNCHER.get())
                .factory((ctx, be, pt) -> new StationLauncherVisual(ctx, be, pt, Parts.LAUNCHER, launcherArms.get(), pronter))
                .apply();

        // The xenon thruster and HTRF4 neo use visual classes of their own with no pose table from
        // this class.
        SimpleBlockEntityVisualizer.builder(StationBlockEntitiesSpace.XENON_THRUSTER.get())
                .factory(XenonThrusterVisual::new)
                .apply();

        SimpleBlockEntityVisualizer.builder(StationBlockEntitiesSpace.HTRF4_NEO.get())
                .factory(HTRNeoVisual::new)
                .apply();
    }

    private static <T extends BlockEntity> void visualize(
            BlockEntityType<T> type, Supplier<PosedParts<T>> parts) {
        // The mesh list is built once and shared by every visual of this type.
        Supplier<MeshPart[]> meshes = Suppliers.memoize(() -> PosedPartsVisual.meshesOf(parts.get()));
        SimpleBlockEntityVisualizer.builder(type)
                .factory((ctx, be, pt) -> new PosedPartsVisual<>(ctx, be, pt, parts.get(), meshes.get()))
                .apply();
    }

    private static final class Parts {

        /**
         * The four docking arms, tilted by the interpolated {@code rot}.
         */
        private static final PosedParts<BlockEntityOrbitalStation> STATION = new PosedParts<>(
                StationRenders.stationArms(StationModels.docking_port_tex,
                        (be, pt) -> be.prevRot + (be.rot - be.prevRot) * pt),
                StationRenders::stationBox, StationRenders::stationBox);

        private static final PosedParts<BlockEntityOrbitalStationLauncher> LAUNCHER = new PosedParts<>(
                StationRenders.stationArms(StationModels.docking_port_launcher_tex,
                        (be, pt) -> be.prevRot + (be.rot - be.prevRot) * pt),
                StationRenders::stationBox, StationRenders::stationBox);

        private static final PosedParts<BlockEntityOrbitalStationComputer> COMPUTER = new PosedParts<>(
                List.of(new PosedParts.Part<>(StationModels.orbital_computer, "drive",
                        StationModels.orbital_computer_tex, true, (be, pt, out) -> {
                    // Reads facing from the horizontal-machine property rather than the
                    // multiblock-core one the other tables use.
                    out.translate(0.5F, 0.0F, 0.5F)
                            .rotateY(Facing.yaw(be.getBlockState().getValue(BlockMachineHorizontal.FACING), 0) * DEG);
                    // The drive is drawn only while the computer reports a drive inserted.
                    return be.hasDrive;
                })),
                StationRenders::blockBox, StationRenders::blockBox);

        /**
         * The transporter pad swings its pipe by {@link #pipeEngage} and raises its rocket
         * with {@code launchTicks}; the rocket is hidden from tick 100 on.
         */
        private static final PosedParts<BlockEntityTransporterRocket> TRANSPORTER = new PosedParts<>(
                List.of(
                        new PosedParts.Part<>(StationModels.transporter_pad, "pipe",
                                StationModels.transporter_pad_tex, true, (be, pt, out) -> {
                            // Swings the pipe up to 30 degrees about a pivot 0.75 up and 0.75
                            // toward -Z from the pad centre, driven by the clamped engage value.
                            StationRenders.padBase(be, out).translate(0.0F, 0.75F, -0.75F)
                                    .rotateX(Mth.clamp(StationRenders.pipeEngage(be, pt), 0.0F, 1.0F) * -30.0F * DEG)
                                    .translate(0.0F, -0.75F, 0.75F);
                            return true;
                        }),
                        new PosedParts.Part<>(ResourceManager.miner_rocket, "Cylinder",
                                StationModels.miner_rocket_tex, false, (be, pt, out) -> {
                            StationRenders.padBase(be, out)
                                    .translate(0.0F, StationRenders.rocketY(be.launchTicks, be.hasRocket, pt), 0.0F);
                            // Hidden once launchTicks reaches 100, although rocketY keeps rising
                            // up to its cap of 200.
                            return be.launchTicks < 100;
                        })),
                pos -> new AABB(pos.getX() - 2, pos.getY(), pos.getZ() - 2,
                        pos.getX() + 3, pos.getY() + 2, pos.getZ() + 3),
                // Reaches up the rocket's flight path.
                pos -> new AABB(pos.getX() - 2, pos.getY(), pos.getZ() - 2,
                        pos.getX() + 3, pos.getY() + 1 + 203, pos.getZ() + 3));

        private static final PosedParts<BlockEntityMachineGasDock> GAS_DOCK = new PosedParts<>(
                List.of(new PosedParts.Part<>(ResourceManager.miner_rocket, "Cylinder",
                        StationModels.gas_rocket_tex, false, (be, pt, out) -> {
                    // Unlike the pad, the gas dock applies no facing turn; only the rocket's
                    // height changes.
                    out.translate(0.5F, StationRenders.rocketY(be.launchTicks, be.hasRocket, pt), 0.5F);
                    return be.launchTicks < 100;
                })),
                StationRenders::gasDockBox, StationRenders::gasDockBox);

        private static final PosedParts<BlockEntityMachineHTR3> HTR3 = new PosedParts<>(
                StationRenders.htr3Parts(),
                StationRenders::htr3Box, StationRenders::htr3Box);
    }

    /**
     * A station arm's tilt in degrees, sampled per block entity and partial tick.
     */
    private interface ArmAngle<T> {
        /**
         * Both arm tables pass a lambda interpolating prevRot toward rot.
         */
        float at(T be, float pt);
    }
}
