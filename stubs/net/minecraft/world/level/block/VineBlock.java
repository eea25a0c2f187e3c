// Stand-in for the game's net.minecraft.world.level.block.VineBlock: only what ralvetix calls.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

/**
 * This has no side properties and never spreads, unlike the game's vine.
 */
public class VineBlock extends Block {
    public static final MapCodec<VineBlock> CODEC = simpleCodec(VineBlock::new);

    public VineBlock(Properties properties) {
        super(properties);
    }

    @Override
    public MapCodec<VineBlock> codec() {
        return CODEC;
    }
}
