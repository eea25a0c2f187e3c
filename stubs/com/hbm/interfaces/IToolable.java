// Stand-in for the base mod's com.hbm.interfaces.IToolable: only what ralvetix calls.
package com.hbm.interfaces;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

// A block that reacts to the base mod's tools; returns whether the tool was used.
public interface IToolable {
    boolean onScrew(Level level, Player player, BlockPos pos, Direction side, Vec3 hit, ToolType tool);

    enum ToolType {
        SCREWDRIVER,
        HAND_DRILL,
        DEFUSER,
        WINDER,
        TORCH,
        BOLT
    }
}
