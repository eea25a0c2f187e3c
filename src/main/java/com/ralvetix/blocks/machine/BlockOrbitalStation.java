package com.ralvetix.blocks.machine;

import com.hbm.backport.InteractionResult;
import com.hbm.blocks.ITickingBlock;
import com.hbm.blocks.multiblock.MultiblockSurface;
import com.hbm.capability.ICapabilityBlock;
import com.hbm.capability.MachineCaps;
import com.hbm.interfaces.ILookOverlay;
import com.hbm.util.BobMathUtil;
import com.ralvetix.blockentity.machine.BlockEntityOrbitalStation;
import com.ralvetix.blocks.StationBlockEntitiesSpace;
import com.ralvetix.blocks.multiblock.SpaceMultiblockCore;
import com.ralvetix.dim.CelestialBody;
import com.ralvetix.dim.orbit.OrbitalStation;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/**
 * A docking port of an orbital station: a flat five by five deck whose centre takes a rocket
 * hanging below it. The station's core is one of these built with {@code core} set; while its
 * station stands, nothing removes it.
 */
public class BlockOrbitalStation extends SpaceMultiblockCore implements ITickingBlock, ICapabilityBlock, ILookOverlay {

    /**
     * Flat deck: nothing above or below the core and two cells out on every side, which makes the
     * five by five.
     */
    private static final int[] DIMENSIONS = {0, 0, 2, 2, 2, 2};

    /** Whether this is the station's core, which runs the station and is never removed while it stands. */
    public final boolean core;

    public BlockOrbitalStation(BlockBehaviour.Properties props, boolean core) {
        super(props);
        this.core = core;
    }

    @Override public int[] getDimensions() { return DIMENSIONS; }
    @Override public int getOffset() { return 2; }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BlockEntityOrbitalStation(pos, state);
    }

    @Override
    public MachineCaps caps() {
        return MachineCaps.of(StationBlockEntitiesSpace.ORBITAL_STATION);
    }

    /** Builds the deck around the core, as placing it by hand does. */
    public void placeAt(ServerLevel level, BlockPos core, Direction facing) {
        // The core goes in first with its facing, and fillSpace then lays the deck around it for
        // that same facing.
        level.setBlock(core, defaultBlockState().setValue(FACING, facing), Block.UPDATE_ALL);
        fillSpace(level, core, facing);
    }

    /**
     * Whether breaking the block must be refused: a station core, or a cell of one, in orbit while
     * its station stands.
     */
    public static boolean refusesRemoval(Level level, BlockPos pos, BlockState state) {
        // Off orbit nothing is refused.
        if (!CelestialBody.inOrbit(level)) return false;
        // The core block is its own core, and any other cell resolves to the core it belongs to. A
        // cell with no core (null) may always be broken.
        BlockPos core = state.getBlock() instanceof BlockOrbitalStation ? pos : MultiblockSurface.coreOfAny(level, pos);
        // Only a port built with core set guards the station. Plain docking ports, and cells of
        // them, can be broken.
        if (core == null || !(level.getBlockState(core).getBlock() instanceof BlockOrbitalStation station) || !station.core) return false;
        // The station is found by the core's x and z, and removal is refused only while it still
        // has a station there.
        return OrbitalStation.getStationFromPosition(core.getX(), core.getZ()).hasStation;
    }

    /** Whether the hit lies on the deck's middle three by three, where the rocket hangs. */
    protected static boolean onPad(BlockPos core, BlockPos hit) {
        // Same height as the core and within one cell on x and z. With the core at (10, 64, 10),
        // hits from x 9 to 11 and z 9 to 11 count.
        return hit.getY() == core.getY() && Math.abs(hit.getX() - core.getX()) <= 1 && Math.abs(hit.getZ() - core.getZ()) <= 1;
    }

    protected static void openCoreMenu(Player player, BlockPos core, MenuProvider menu) {
        player.openMenu(menu);
    }

    /** Off orbit, writes the warning that the port works in orbit only; true when it did. */
    protected boolean printsNoOrbit(Level level, ILookOverlay.LookInfo info) {
        if (CelestialBody.inOrbit(level)) return false;
        // The title turns yellow to flag the warning, and the line under it blinks between red and
        // yellow.
        info.title(getName(), 0xFFFF00, 0x404000);
        info.line(Component.literal("! ! ! ").append(Component.translatable("atmosphere.noOrbit")).append(" ! ! !"),
                BobMathUtil.getBlink() ? 0xFF0000 : 0xFFFF00);
        return true;
    }

    /** A docked rocket with its seat free takes the player in. */
    @Override
    protected InteractionResult useAtCore(BlockState coreState, Level level, BlockPos core, Player player, BlockHitResult hit) {
        // Off orbit, or off the pad, the use passes so other handling can take it.
        if (!CelestialBody.inOrbit(level) || !onPad(core, hit.getBlockPos())) return InteractionResult.PASS;
        if (!(level.getBlockEntity(core) instanceof BlockEntityOrbitalStation port) || !port.hasDocked) return InteractionResult.PASS;
        // The client only reports success; entering the capsule happens on the server.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // With the seat taken, the click is still consumed but does nothing.
        if (!port.hasRider) port.enterCapsule(player);
        return InteractionResult.SUCCESS;
    }

    @Override
    public void buildLookOverlay(Level level, BlockPos pos, ILookOverlay.LookInfo info) {
        // Off orbit the warning is all the overlay shows.
        if (printsNoOrbit(level, info)) return;
        if (!(level.getBlockEntity(pos) instanceof BlockEntityOrbitalStation port)) return;
        info.title(getName(), 0xFFFF00, 0x404000);
        if (core) {
            // The client reads the station it was sent, while the server looks it up by this
            // port's x and z.
            OrbitalStation station = level.isClientSide() ? OrbitalStation.clientStation : OrbitalStation.getStationFromPosition(pos.getX(), pos.getZ());
            info.line(Component.literal(station.name).withStyle(ChatFormatting.AQUA));
        }
        if (port.hasDocked) {
            info.line(port.hasRider
                    ? Component.translatable("station.occupiedRocket").withStyle(ChatFormatting.YELLOW)
                    : Component.translatable("station.enterRocket"));
        } else {
            info.line(Component.translatable("station.freePort").withStyle(ChatFormatting.GRAY));
        }
    }
}
