package com.ralvetix.handler.atmosphere;

import com.hbm.inventory.fluid.NTMFluids;
import com.ralvetix.dim.CelestialBody;
import com.ralvetix.dim.trait.CBT_Atmosphere;
import com.ralvetix.inventory.fluid.FluidsSpace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * The sealed rooms of every level, kept by their vents, and the atmosphere they make: inside a room
 * its gases, elsewhere the body's air (none in orbit). Also runs the slow growth that bone meal and
 * terraforming fluids start.
 */
public class ChunkAtmosphereHandler {

    /** The rooms of each level, by the position of their vent. */
    private final Map<ResourceKey<Level>, Map<BlockPos, AtmosphereBlob>> blobs = new HashMap<>();
    /**
     * Growths waiting to finish, from every level in one list; tick advances them all.
     */
    private final List<Growth> growths = new ArrayList<>();

    /** Blocks that turn into {@code to} one at a time around a centre. */
    private static final class Growth {
        final ResourceKey<Level> dimension;
        final Block from;
        final Block to;
        final BlockPos center;
        final int radius;
        int left;
        int tries;

        Growth(ResourceKey<Level> dimension, Block from, Block to, BlockPos center, int radius, int count) {
            this.dimension = dimension;
            this.from = from;
            this.to = to;
            this.center = center;
            this.radius = radius;
            this.left = count;
            // Random picks may miss; a growth gives up after eight misses per block it should turn.
            this.tries = count * 8;
        }
    }

    /** Stores a vent's room, replacing the one it had. */
    public void register(Level level, AtmosphereBlob blob) {
        // Rooms keep the order they were registered in, so getBlobs returns them in that order. A
        // vent registering again replaces its earlier room.
        blobs.computeIfAbsent(level.dimension(), key -> new LinkedHashMap<>()).put(blob.getRootPosition(), blob);
    }

    /**
     * Nothing happens when the level has no rooms or the vent has none.
     */
    public void unregister(Level level, BlockPos root) {
        Map<BlockPos, AtmosphereBlob> rooms = blobs.get(level.dimension());
        if (rooms != null) rooms.remove(root);
    }

    /** The sealed rooms holding the position, or bounded by it; rooms are known on the server only. */
    public List<AtmosphereBlob> getBlobs(Level level, BlockPos pos) {
        // On the client no room is ever found, so getAtmosphere there always falls back to the
        // body's air.
        if (level.isClientSide()) return List.of();
        Map<BlockPos, AtmosphereBlob> rooms = blobs.get(level.dimension());
        if (rooms == null || rooms.isEmpty()) return List.of();
        List<AtmosphereBlob> found = new ArrayList<>();
        for (AtmosphereBlob blob : rooms.values()) {
            // A wall is counted as part of the room it bounds, so a wall shared by two rooms
            // returns both.
            if (blob.contains(pos) || blob.touches(pos)) found.add(blob);
        }
        return found;
    }

    /** Whether the position lies in a sealed room. */
    public boolean hasAtmosphere(Level level, BlockPos pos) {
        return !getBlobs(level, pos).isEmpty();
    }

    /**
     * The air at a position: the gases of the rooms holding it, added up, or else the body's
     * atmosphere; null in orbit outside a room, or on a body without air.
     */
    public @Nullable CBT_Atmosphere getAtmosphere(Level level, BlockPos pos) {
        List<AtmosphereBlob> rooms = getBlobs(level, pos);
        if (rooms.isEmpty()) {
            return CelestialBody.inOrbit(level) ? null : CelestialBody.getTrait(level, CBT_Atmosphere.class);
        }
        CBT_Atmosphere atmosphere = new CBT_Atmosphere();
        for (AtmosphereBlob blob : rooms) {
            for (CBT_Atmosphere.FluidEntry entry : blob.atmosphere().fluids) atmosphere.addFluid(entry.fluid, entry.pressure);
        }
        atmosphere.sortDescending();
        return atmosphere;
    }

    /** The air at an entity's eyes. */
    public @Nullable CBT_Atmosphere getAtmosphere(Entity entity) {
        return getAtmosphere(entity.level(), BlockPos.containing(entity.getX(), entity.getEyeY(), entity.getZ()));
    }

    /** Enough air or oxygen to breathe: 0.19 atm of air, or 0.09 atm of pure oxygen. */
    public boolean canBreathe(@Nullable CBT_Atmosphere atmosphere) {
        return atmosphere != null && (atmosphere.hasFluid(FluidsSpace.earthair(), 0.19)
                || atmosphere.hasFluid(NTMFluids.OXYGEN, 0.09));
    }

    public boolean canBreathe(LivingEntity entity) {
        return canBreathe(getAtmosphere(entity));
    }

    /** Whether the pressure keeps water liquid: above 0.2 atm. */
    public boolean hasLiquidPressure(@Nullable CBT_Atmosphere atmosphere) {
        return atmosphere != null && atmosphere.getPressure() > 0.2;
    }

    /**
     * A block that starts or stops holding air marks the rooms it belongs to, so their vents flood
     * them again; an opened wall is remembered as the breach.
     */
    public void blockChanged(ServerLevel level, BlockPos pos, BlockState old, BlockState placed) {
        boolean wasSealing = AtmosphereBlob.isSealing(old, level, pos);
        boolean sealing = AtmosphereBlob.isSealing(placed, level, pos);
        // Only a switch between sealing and not sealing matters; swapping one wall block for
        // another marks nothing.
        if (wasSealing == sealing) return;
        for (AtmosphereBlob blob : getBlobs(level, pos)) {
            // A breach is passed only when a sealing block was removed from this room's wall. A
            // newly placed wall, or a change inside the room, passes null.
            blob.markChanged(wasSealing && blob.touches(pos) ? pos : null);
        }
    }

    /** Grows {@code to} over dirt around a position, one block at a time. */
    public void addGrowth(ServerLevel level, Block to, int x, int y, int z, int radius, int count) {
        addGrowth(level, Blocks.DIRT, to, x, y, z, radius, count);
    }

    /** Turns {@code count} surface blocks of {@code from} within {@code radius} into {@code to}, one at a time. */
    public void addGrowth(ServerLevel level, Block from, Block to, int x, int y, int z, int radius, int count) {
        // A zero or negative count, or a negative radius, adds nothing.
        if (count <= 0 || radius < 0) return;
        growths.add(new Growth(level.dimension(), from, to, new BlockPos(x, y, z), radius, count));
    }

    /** Advances every growth by one pick, every 10 ticks. */
    void tick(MinecraftServer server) {
        // The overworld's clock paces the growths of every level, so all of them step on the same
        // tick, twice a second.
        if (growths.isEmpty() || server.overworld().getGameTime() % 10 != 0) return;
        for (Iterator<Growth> it = growths.iterator(); it.hasNext(); ) {
            Growth growth = it.next();
            ServerLevel level = server.getLevel(growth.dimension);
            // A level that is not loaded drops its growth. Only a miss spends a try: with count 3
            // a growth may miss 24 times. It also ends once every block it should turn has turned.
            if (level == null || (!grow(level, growth) && --growth.tries <= 0) || growth.left <= 0) it.remove();
        }
    }

    private static boolean grow(ServerLevel level, Growth growth) {
        RandomSource random = level.getRandom();
        int r = growth.radius;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // Offsets run from -r to r. With radius 2, that is 5 columns in each direction.
        int x = growth.center.getX() + random.nextInt(2 * r + 1) - r;
        int z = growth.center.getZ() + random.nextInt(2 * r + 1) - r;
        // The topmost block of the column within reach that is open to the air above.
        for (int y = growth.center.getY() + r; y >= growth.center.getY() - r; y--) {
            pos.set(x, y, z);
            // Unloaded positions are skipped the same as blocks of the wrong kind.
            if (!level.isLoaded(pos) || !level.getBlockState(pos).is(growth.from)) continue;
            BlockPos above = pos.above();
            // A covered block is passed over and the scan goes on downward, so a lower open block
            // in the same column can still be turned.
            if (AtmosphereBlob.isSealing(level.getBlockState(above), level, above)) continue;
            level.setBlockAndUpdate(pos, growth.to.defaultBlockState());
            // Each hit turns exactly one block.
            growth.left--;
            return true;
        }
        return false;
    }

    /** Forgets all rooms and growths, when the server stops. */
    void clear() {
        blobs.clear();
        growths.clear();
    }
}
