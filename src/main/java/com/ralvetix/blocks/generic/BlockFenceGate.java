package com.ralvetix.blocks.generic;

import com.mojang.serialization.MapCodec;
import com.ralvetix.backport.compat.DoorBlockCompat;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;

/**
 * The metal fence gate: a door of the given block set, whose open and close sounds come from
 * that set.
 */
public class BlockFenceGate extends DoorBlockCompat {
    /** Built per instance, so decoded copies keep their block set. */
    private final MapCodec<BlockFenceGate> ownCodec;

    public BlockFenceGate(BlockSetType type, BlockBehaviour.Properties properties) {
        super(type, properties);
        // The codec captures this instance's block set, which also supplies its open and close
        // sounds.
        this.ownCodec = simpleCodec(p -> new BlockFenceGate(type, p));
    }

    @Override
    public MapCodec<? extends BlockFenceGate> codec() {
        return ownCodec;
    }
}
