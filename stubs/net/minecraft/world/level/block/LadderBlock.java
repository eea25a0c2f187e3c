// Stand-in for the game's net.minecraft.world.level.block.LadderBlock: only what ralvetix calls.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

/**
 * This has no facing or waterlogged state, unlike the game's ladder.
 */
public class LadderBlock extends Block {
    public static final MapCodec<LadderBlock> CODEC = simpleCodec(LadderBlock::new);

    public LadderBlock(Properties properties) {
        super(properties);
    }

    @Override
    public MapCodec<LadderBlock> codec() {
        return CODEC;
    }
}
