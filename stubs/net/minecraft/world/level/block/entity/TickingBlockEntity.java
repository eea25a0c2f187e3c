// Stand-in for the game's net.minecraft.world.level.block.entity.TickingBlockEntity: only what ralvetix calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

public interface TickingBlockEntity {
    void tick();

    boolean isRemoved();

    BlockPos getPos();

    String getType();
}
