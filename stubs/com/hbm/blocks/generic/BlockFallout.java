// Stand-in for the base mod's com.hbm.blocks.generic.BlockFallout: only what ralvetix calls.
package com.hbm.blocks.generic;

import com.hbm.backport.compat.BlockCompat;
import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

public class BlockFallout extends BlockCompat {
    public static final MapCodec<BlockFallout> CODEC = simpleCodec(BlockFallout::new);

    public BlockFallout(BlockBehaviour.Properties properties) {
        super(properties);
    }

    public static BlockBehaviour.Properties defaultProperties() {
        return BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_GRAY).strength(0.1F).sound(SoundType.GRAVEL).noOcclusion().replaceable();
    }

    @Override
    protected MapCodec<? extends BlockFallout> codec() {
        return CODEC;
    }
}
