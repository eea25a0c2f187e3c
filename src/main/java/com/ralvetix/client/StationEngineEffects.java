/*
 * Installs client-side callbacks into the static CLIENT_EFFECTS fields of three thruster machines,
 * a fourth machine that only plays sound, the transporter rocket and the gas dock, and installs
 * the linker item's screen opener. The engine callbacks drive a looping sound. Once a machine has
 * been on for a while, they also spawn one flame particle per call, placed sideways from the
 * multiblock core. The rocket and dock callbacks draw a rising plume during launch ticks 1 to 99.
 * The effect helpers are reached only through these hooks and read the local player to skip
 * distant work.
 */
package com.ralvetix.client;

import com.hbm.api.environment.Environment;
import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.hbm.client.ClientEffects;
import com.ralvetix.blockentity.machine.BlockEntityMachineGasDock;
import com.ralvetix.blockentity.machine.BlockEntityMachineHTR3;
import com.ralvetix.blockentity.machine.BlockEntityMachineHTRF4;
import com.ralvetix.blockentity.machine.BlockEntityMachineHTRNeo;
import com.ralvetix.blockentity.machine.BlockEntityMachineLPW2Space;
import com.ralvetix.blockentity.machine.BlockEntityTransporterRocket;
import com.ralvetix.client.gui.ScreenTransporterLinker;
import com.ralvetix.items.tool.ItemTransporterLinker;
import com.ralvetix.particle.RocketFlamesSpace;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Client-only contrails and flame effects for the spaceship engines.
 *
 * <p>Fired by the engine block entities via their {@code CLIENT_EFFECTS}
 * hook, which {@link #install()} wires up on the client.
 */
public final class StationEngineEffects {

    private StationEngineEffects() {}

    /** Wire every engine's {@code CLIENT_EFFECTS} hook and the linker screen hook. */
    public static void install() {
        BlockEntityMachineLPW2Space.CLIENT_EFFECTS = be -> {
            // The machine counts as running only when it is on and soundtime has passed 18. The
            // same flag drives both the sound loop and the flame, so the two start and stop
            // together.
            boolean angry = be.isOn && be.soundtime > 18;
            be.audioLoop(angry, 1.0F);
            if (angry) lpw2Contrail(be);
        };

        BlockEntityMachineHTR3.CLIENT_EFFECTS = be -> {
            boolean angry = be.isOn && be.soundtime > 18;
            be.audioLoop(angry, 1.0F);
            // Reach is how far along the sideways axis the flame sits: 7 blocks here and 12 for
            // the HTRF4 below.
            if (angry) contrail(be.getLevel(), be.getBlockPos(), be.getBlockState(), 7, be.contrailType());
        };

        BlockEntityMachineHTRF4.CLIENT_EFFECTS = be -> {
            boolean angry = be.isOn && be.soundtime > 18;
            be.audioLoop(angry, 1.0F);
            if (angry) contrail(be.getLevel(), be.getBlockPos(), be.getBlockState(), 12, be.contrailType());
        };

        // This engine gets only the sound loop, with a later threshold of 28 and no particles.
        BlockEntityMachineHTRNeo.CLIENT_EFFECTS = be ->
            be.audioLoop(be.isOn && be.soundtime > 28, 1.0F);

        // The rocket and the dock share one plume routine keyed only on their own launchTicks
        // counter.
        BlockEntityTransporterRocket.CLIENT_EFFECTS = be ->
            launch(be.getLevel(), be.getBlockPos(), be.launchTicks);

        BlockEntityMachineGasDock.CLIENT_EFFECTS = be ->
            launch(be.getLevel(), be.getBlockPos(), be.launchTicks);

        // The linker item opens its picker client-side through this hook.
        ItemTransporterLinker.OPEN_SCREEN = (from, transporters) ->
            Minecraft.getInstance().setScreen(new ScreenTransporterLinker(from, transporters));
    }

    // ── Effects ──────────────────────────────────────────────────────────────
    // Flame column behind the LPW-2's nozzles.

    private static void lpw2Contrail(final BlockEntityMachineLPW2Space be) {
        final Level level = be.getLevel();
        // Turning FACING clockwise gives the sideways axis. For example, a core at (0,64,0) whose
        // turned direction is EAST puts the flame at (8.5, 68.5, 0).
        final Direction rot = be.getBlockState().getValue(BlockMultiblockCore.FACING).getClockWise();
        final BlockPos pos = be.getBlockPos();
        final double x = pos.getX() + rot.getStepX() * 8.5D;
        final double y = pos.getY() + 4.5D;
        final double z = pos.getZ() + rot.getStepZ() * 8.5D;

        Player player = Minecraft.getInstance().player;
        if (player == null) return;
        // Comparing squared distance against 350² (122500) avoids a square root. The player's eye
        // height is used for the vertical term.
        if (Mth.lengthSquared(player.getX() - x, player.getEyeY() - y, player.getZ() - z) > 350D * 350D) return;

        // The particle is pushed 10 units along the same sideways axis. Its lifetime is 20 to 39
        // ticks, because nextInt(20) yields 0..19.
        ClientEffects.spawnRocketFlameInAir(level, x, y, z, 3, rot.getStepX() * 10, 0, rot.getStepZ() * 10, 20 + level.getRandom().nextInt(20), Environment.particlePressure(level));
    }

    private static void contrail(final Level level, final BlockPos pos, final BlockState state, final int reach, final String type) {
        final Direction rot = state.getValue(BlockMultiblockCore.FACING).getClockWise();
        // Unlike the LPW-2 flame, the offset is not centred on the block: it is a whole reach
        // along the axis and only 1 block up.
        final double x = pos.getX() + rot.getStepX() * (double) reach;
        final double y = pos.getY() + 1D;
        final double z = pos.getZ() + rot.getStepZ() * (double) reach;

        Player player = Minecraft.getInstance().player;
        if (player == null) return;
        if (Mth.lengthSquared(player.getX() - x, player.getEyeY() - y, player.getZ() - z) > 350D * 350D) return;

        // Lifetime here is 40 to 79 ticks, and the contrail style is chosen from the machine's
        // type string.
        ClientEffects.spawnRocketFlameInAir(level, x, y, z, 3, rot.getStepX() * 10, 0, rot.getStepZ() * 10, 40 + level.getRandom().nextInt(40), Environment.particlePressure(level), RocketFlamesSpace.contrail(type));
    }

    /** Launch plume + smoke for the transporter rocket and the gas dock. */
    private static void launch(final Level level, final BlockPos launchPos, final int launchTicks) {
        // Only ticks 1 to 99 draw anything, so an idle pad (0) or a finished launch shows no
        // plume.
        if (launchTicks <= 0 || launchTicks >= 100) return;

        final double x = launchPos.getX() + .5D;
        final double z = launchPos.getZ() + .5D;

        // The flame climbs one block per launch tick above the pad centre, for example y = pad +
        // 30.5 at tick 30, with a downward velocity.
        ClientEffects.spawnGasFlame(level, x, launchPos.getY() + .5D + launchTicks, z, 0, -1, 0, 6.5F);

        // Ground smoke appears only in ticks 1 to 9: 1 to 3 puffs with spread 1 plus a Gaussian,
        // which can fall below zero.
        if (launchTicks < 10) {
            final RandomSource rand = level.getRandom();
            ClientEffects.spawnSmokeShock(level, x, launchPos.getY() + .5D, z, 1 + rand.nextInt(3), 1D + rand.nextGaussian());
        }
    }

}
