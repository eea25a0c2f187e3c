package com.ralvetix.handler.atmosphere;

import com.hbm.inventory.fluid.NTMFluids;
import com.ralvetix.dim.trait.CBT_Atmosphere;
import com.ralvetix.inventory.fluid.FluidsSpace;

import it.unimi.dsi.fastutil.longs.LongArrayFIFOQueue;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;

import org.jspecify.annotations.Nullable;

/**
 * A sealed volume of air, found by a flood fill from a vent (its root), and the gases it holds: the
 * vent's gas and the carbon dioxide breathed out into it. Pressure is the gas over the volume, where
 * {@link #MB_PER_BLOCK} of gas fill one block at 1 atm.
 */
public class AtmosphereBlob {

    /** A fill that grows past this many blocks has found a leak, so the volume counts as open. */
    public static final int MAX_VOLUME = 4096;
    /**
     * A 100-block room holds 1000 mB at 1 atm.
     */
    public static final double MB_PER_BLOCK = 10;

    private final BlockPos root;
    /** The air blocks of the room. */
    private final LongOpenHashSet volume = new LongOpenHashSet();
    /** The sealing blocks that bound the room, the vent among them. */
    private final LongOpenHashSet shell = new LongOpenHashSet();
    /**
     * The seal is fixed when the blob is built; a changed room is flooded again as a new blob.
     */
    private final boolean sealed;

    /** The vent's gas and its amount in mB; null while the vent has no gas type. */
    private @Nullable Fluid fluid;
    private int amount;
    /** Breathed-out carbon dioxide, in mB. */
    private int co2;
    /** Set when a block of the room or its shell changed; the vent then floods again. */
    private boolean dirty;
    private @Nullable BlockPos breach;

    private AtmosphereBlob(ServerLevel level, BlockPos root) {
        this.root = root.immutable();
        this.sealed = flood(level);
    }

    /** Floods the room around a vent; the result is unsealed when the fill leaks. */
    public static AtmosphereBlob flood(ServerLevel level, BlockPos root) {
        return new AtmosphereBlob(level, root);
    }

    /** Walls, full blocks and liquids hold the air in; air, plants and partial blocks let it through. */
    public static boolean isSealing(BlockState state, BlockGetter level, BlockPos pos) {
        if (state.isAir()) return false;
        // Liquids seal even when they are not full blocks; air never seals.
        return !state.getFluidState().isEmpty() || state.isCollisionShapeFullBlock(level, pos);
    }

    private boolean flood(ServerLevel level) {
        LongArrayFIFOQueue queue = new LongArrayFIFOQueue();
        // The vent is part of the shell; the fill starts from its faces and never walks through it.
        shell.add(root.asLong());
        queue.enqueue(root.asLong());
        BlockPos.MutableBlockPos next = new BlockPos.MutableBlockPos();
        while (!queue.isEmpty()) {
            long at = queue.dequeueLong();
            for (Direction dir : Direction.values()) {
                next.set(BlockPos.getX(at), BlockPos.getY(at), BlockPos.getZ(at)).move(dir);
                long key = next.asLong();
                // A block already in either set is skipped, so each block is judged once.
                if (volume.contains(key) || shell.contains(key)) continue;
                // Unloaded chunks and the build limits count as open space.
                if (!level.isLoaded(next)) return clear();
                if (isSealing(level.getBlockState(next), level, next)) {
                    shell.add(key);
                    continue;
                }
                volume.add(key);
                // 4096 blocks are still sealed; the 4097th makes the room open.
                if (volume.size() > MAX_VOLUME) return clear();
                queue.enqueue(key);
            }
        }
        // A vent walled in on every face finds no air, and the blob counts as unsealed.
        return !volume.isEmpty();
    }

    private boolean clear() {
        volume.clear();
        shell.clear();
        return false;
    }

    public BlockPos getRootPosition() {
        return root;
    }

    public boolean isSealed() {
        return sealed;
    }

    /** Whether the position is air inside the room. */
    public boolean contains(BlockPos pos) {
        return sealed && volume.contains(pos.asLong());
    }

    /** Whether the position is one of the blocks bounding the room, such as a machine against it. */
    public boolean touches(BlockPos pos) {
        return sealed && shell.contains(pos.asLong());
    }

    /** Marks the room for a new flood; an opened wall is kept as the breach. */
    void markChanged(@Nullable BlockPos opened) {
        dirty = true;
        // A later call without a position keeps the breach reported earlier.
        if (opened != null) breach = opened.immutable();
    }

    public boolean isDirty() {
        return dirty;
    }

    /** The wall that opened the room: the one reported, else the first of its shell that no longer seals. */
    public @Nullable BlockPos findBreach(ServerLevel level) {
        if (breach != null) return breach;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (long key : shell) {
            pos.set(BlockPos.getX(key), BlockPos.getY(key), BlockPos.getZ(key));
            // The vent itself and blocks in unloaded chunks are never reported.
            if (!pos.equals(root) && level.isLoaded(pos) && !isSealing(level.getBlockState(pos), level, pos)) return pos.immutable();
        }
        return null;
    }

    public @Nullable Fluid getFluid() {
        return fluid;
    }

    public int getAmount() {
        return amount;
    }

    public int getCo2() {
        return co2;
    }

    /** Sets what the room holds, as when a vent floods it again or is loaded. */
    public void setGas(@Nullable Fluid gas, int mB, int co2) {
        this.fluid = gas;
        // Negative amounts are stored as zero.
        this.amount = Math.max(mB, 0);
        this.co2 = Math.max(co2, 0);
    }

    /** The gas that fills the room to {@code atm}. */
    private double capacity(double atm) {
        return volume.size() * MB_PER_BLOCK * atm;
    }

    /**
     * Lets up to {@code mB} of a gas in, until the room reaches {@code atm}; a new gas flushes the
     * old one out first. Returns what went in.
     */
    public int fill(@Nullable Fluid gas, int mB, double atm) {
        if (!sealed || gas == null || mB <= 0) return 0;
        // Switching gas drops the old gas but keeps the carbon dioxide.
        if (gas != fluid) setGas(gas, 0, co2);
        // Carbon dioxide takes room too: with 100 blocks at 1 atm, 200 mB of gas and 100 mB of
        // CO2, at most 700 mB more goes in.
        int taken = (int) Math.min(mB, Math.max(0, capacity(atm) - amount - co2));
        amount += taken;
        return taken;
    }

    /** Takes breathed-out carbon dioxide away, as a scrubber does. */
    public void removeCo2(int mB) {
        co2 = Math.max(0, co2 - Math.max(mB, 0));
    }

    public double getPressure() {
        // An unsealed or empty room reads 0, which also avoids dividing by zero.
        return sealed && !volume.isEmpty() ? (amount + co2) / capacity(1) : 0;
    }

    /** The partial pressure of one gas. */
    public double getPressure(Fluid gas) {
        if (!sealed || volume.isEmpty()) return 0;
        // When the vent's gas is carbon dioxide itself, both shares count.
        int held = (gas == fluid ? amount : 0) + (gas == NTMFluids.CARBONDIOXIDE ? co2 : 0);
        return held / capacity(1);
    }

    public boolean hasPressure(double atm) {
        return getPressure() >= atm;
    }

    public boolean hasFluid(Fluid gas) {
        return getPressure(gas) > 0;
    }

    public boolean hasFluid(Fluid gas, double atm) {
        // A positive share is required first, so asking for 0 atm still needs some of the gas
        // present.
        return hasFluid(gas) && getPressure(gas) >= atm;
    }

    /**
     * Takes {@code mB} of the vent's gas, as a breath or a burner does; breathable gas comes back as
     * the same amount of carbon dioxide.
     */
    public void consume(int mB) {
        int taken = Math.min(amount, Math.max(mB, 0));
        amount -= taken;
        // Only oxygen and earth air come back as carbon dioxide; any other gas consumed is simply
        // gone.
        if (fluid == NTMFluids.OXYGEN || fluid == FluidsSpace.earthair()) co2 += taken;
    }

    /** The room's gases as an atmosphere, highest pressure first. */
    public CBT_Atmosphere atmosphere() {
        CBT_Atmosphere atmosphere = new CBT_Atmosphere();
        // Each gas is entered as its partial pressure in atmospheres.
        if (fluid != null && amount > 0) atmosphere.addFluid(fluid, amount / capacity(1));
        if (co2 > 0) atmosphere.addFluid(NTMFluids.CARBONDIOXIDE, co2 / capacity(1));
        atmosphere.sortDescending();
        return atmosphere;
    }
}
