// Stand-in for the base mod's com.hbm.compat.computercraft.CapacitorPeripheral: only what ralvetix calls.
package com.hbm.compat.computercraft;

import com.hbm.blockentity.machine.storage.BlockEntityMachineCapacitor;

import dan200.computercraft.api.lua.LuaFunction;

// The base mod's capacitor peripheral, which addons extend onto their capacitor blocks.
public final class CapacitorPeripheral extends SnapshotPeripheral<BlockEntityMachineCapacitor> {
    public CapacitorPeripheral(BlockEntityMachineCapacitor machine) {
        super(machine, "ntm_energy_storage", 2, 0);
    }

    @Override
    protected void capture(BlockEntityMachineCapacitor machine) {
        put(0, machine.getPower());
        put(1, machine.getMaxPower());
    }

    @LuaFunction
    public Object[] getEnergyInfo() {
        return read(s -> new Object[] {s.longAt(0), s.longAt(1)});
    }
}
