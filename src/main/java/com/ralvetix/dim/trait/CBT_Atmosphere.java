package com.ralvetix.dim.trait;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.world.level.material.Fluid;

import org.jspecify.annotations.Nullable;

/**
 * A body's air: the gases it holds, each with its partial pressure in atm.
 */
public class CBT_Atmosphere extends CelestialBodyTrait {

    /**
     * At most one entry per gas, matched by identity; addFluid keeps it that way.
     */
    public final List<FluidEntry> fluids = new ArrayList<>();

    public CBT_Atmosphere() {}

    public CBT_Atmosphere(Fluid fluid, double pressure) {
        addFluid(fluid, pressure);
    }

    /** Adds pressure to a gas, joining its entry if there is one. Returns this. */
    public CBT_Atmosphere addFluid(Fluid fluid, double pressure) {
        for (FluidEntry entry : fluids) {
            if (entry.fluid == fluid) {
                entry.pressure += pressure;
                return this;
            }
        }
        // A new gas goes last, so order is insertion order until sorted.
        fluids.add(new FluidEntry(fluid, pressure));
        return this;
    }

    /** Takes pressure from a gas; a gas taken down to nothing leaves the list. */
    public void reduceFluid(Fluid fluid, double pressure) {
        // An index loop lets the entry be removed in place. It stops at the first match, the only
        // one.
        for (int i = 0; i < fluids.size(); i++) {
            FluidEntry entry = fluids.get(i);
            if (entry.fluid != fluid) continue;
            entry.pressure -= pressure;
            // At or below zero the gas leaves the list. Reducing a gas that is absent does
            // nothing.
            if (entry.pressure <= 0) fluids.remove(i);
            return;
        }
    }

    /** The total pressure of all gases. */
    public double getPressure() {
        double pressure = 0;
        for (FluidEntry entry : fluids) pressure += entry.pressure;
        return pressure;
    }

    /** The partial pressure of one gas, 0 without it. */
    public double getPressure(Fluid fluid) {
        for (FluidEntry entry : fluids) {
            if (entry.fluid == fluid) return entry.pressure;
        }
        return 0;
    }

    public boolean hasFluid(Fluid fluid) {
        // Present means a positive partial pressure.
        return getPressure(fluid) > 0;
    }

    /** Whether the gas reaches the given partial pressure. */
    public boolean hasFluid(Fluid fluid, double pressure) {
        // Requiring presence first means a threshold of 0 still fails without the gas.
        return hasFluid(fluid) && getPressure(fluid) >= pressure;
    }

    /** The gas with the highest pressure, or null for an empty atmosphere. */
    public @Nullable Fluid getMainFluid() {
        FluidEntry main = null;
        for (FluidEntry entry : fluids) {
            // Strict comparison keeps the first of two equal pressures.
            if (main == null || entry.pressure > main.pressure) main = entry;
        }
        return main == null ? null : main.fluid;
    }

    /** Highest pressure first. */
    public void sortDescending() {
        // List.sort is stable, so equal pressures keep their order.
        fluids.sort(Comparator.comparingDouble((FluidEntry entry) -> entry.pressure).reversed());
    }

    /** A deep copy, so sorting or changing it leaves this one alone. */
    @Override
    public CBT_Atmosphere clone() {
        CBT_Atmosphere copy = new CBT_Atmosphere();
        // Fresh entries, so changing a pressure in the copy leaves this one unchanged.
        for (FluidEntry entry : fluids) copy.fluids.add(new FluidEntry(entry.fluid, entry.pressure));
        return copy;
    }

    @Override
    public void writeToBytes(ByteBuf buf) {
        // A count, then fluid and pressure pairs; readFromBytes reads them in the same order.
        buf.writeInt(fluids.size());
        for (FluidEntry entry : fluids) {
            writeFluid(buf, entry.fluid);
            buf.writeDouble(entry.pressure);
        }
    }

    @Override
    public void readFromBytes(ByteBuf buf) {
        // Cleared first, so reading replaces the list rather than adding to it.
        fluids.clear();
        int count = buf.readInt();
        for (int i = 0; i < count; i++) {
            fluids.add(new FluidEntry(readFluid(buf), buf.readDouble()));
        }
    }

    public static class FluidEntry {
        public final Fluid fluid;
        public double pressure;

        public FluidEntry(Fluid fluid, double pressure) {
            this.fluid = fluid;
            this.pressure = pressure;
        }
    }
}
