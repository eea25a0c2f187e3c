// Stand-in for the base mod's com.hbm.blockentity.machine.fusion.FusionPorts: only what ralvetix calls.
package com.hbm.blockentity.machine.fusion;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public final class FusionPorts {
    private FusionPorts() {}

    public enum Kind {
        PLASMA,
        COOLANT,
        POWER
    }

    public record Port(Kind kind, BlockPos pos, Direction side) {}

    // A machine a fusion reactor feeds through a PLASMA port: each tick's plasma energy and its colour as 0xRRGGBB.
    public interface PlasmaReceiver {
        void receivePlasma(long energy, int color);
    }
}
