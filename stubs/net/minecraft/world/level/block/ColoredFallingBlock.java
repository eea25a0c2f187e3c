// Stand-in for the game's net.minecraft.world.level.block.ColoredFallingBlock: only what ralvetix calls.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.util.ColorRGBA;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

public class ColoredFallingBlock extends FallingBlock {
    protected final ColorRGBA dustColor;

    public ColoredFallingBlock(ColorRGBA dustColor, Properties properties) {
        super(properties);
        this.dustColor = dustColor;
    }

    @Override
    public MapCodec<ColoredFallingBlock> codec() {
        // Encodes nothing; the game's codec stores the dust color and properties.
        return MapCodec.unit(() -> new ColoredFallingBlock(dustColor, Properties.of()));
    }

    @Override
    public int getDustColor(BlockState state, BlockGetter level, BlockPos pos) {
        return dustColor.rgba();
    }
}
