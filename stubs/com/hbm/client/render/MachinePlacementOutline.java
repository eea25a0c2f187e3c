// Stand-in for the base mod's com.hbm.client.render.MachinePlacementOutline: only what ralvetix calls.
package com.hbm.client.render;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.VoxelShape;
import org.jetbrains.annotations.Nullable;

// The ghost outline shown while aiming a held machine at a block.
public final class MachinePlacementOutline {
    private MachinePlacementOutline() {
    }

    // Only multiblock cores have a placement outline, and their previews are made by the core block itself.
    public static @Nullable State extract(Level level, BlockHitResult hit, @Nullable Player player) {
        return null;
    }

    public record State(BlockPos core, VoxelShape shape, List<VoxelShape> extraOutlines, boolean placeable) {
    }
}
