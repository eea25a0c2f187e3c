// Stand-in for the base mod's com.hbm.blockentity.BlockEntityGeysir: only what ralvetix calls.
package com.hbm.blockentity;

import com.hbm.backport.BlockEntityCompat;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityGeysir extends BlockEntityCompat {
    public boolean active;
    public int timer;

    public BlockEntityGeysir(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, BlockEntityGeysir geysir) {
        if (geysir.active) geysir.erupt(level, pos);
        if (--geysir.timer > 0) return;
        geysir.active = !geysir.active;
        geysir.timer = geysir.active ? geysir.eruptionTime() : geysir.restTime(level);
        geysir.setChanged();
    }

    // Runs every tick of an eruption; the kinds of geyser say what they spray.
    protected void erupt(Level level, BlockPos pos) {}

    protected int eruptionTime() {
        return 100;
    }

    protected int restTime(Level level) {
        return 200 + level.getRandom().nextInt(100);
    }
}
