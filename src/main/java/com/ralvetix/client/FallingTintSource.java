/*
 * Supplies the block tint for falling tinted blocks: a gray whose level is the state's brightness,
 * with hue and saturation at zero. One shared INSTANCE serves all of them, and relevantProperties
 * names SHADE as the only property the color depends on.
 */
package com.ralvetix.client;

import com.hbm.backport.client.misc.BlockTintSource;
import com.ralvetix.blocks.generic.BlockFallingTint;

import java.awt.Color;
import java.util.Set;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/** Grayscale tint from the block's brightness, as HSBtoRGB(0, 0, brightness). */
public final class FallingTintSource implements BlockTintSource {

    public static final FallingTintSource INSTANCE = new FallingTintSource();

    private FallingTintSource() {}

    @Override
    public int color(BlockState state) {
        return Color.HSBtoRGB(0F, 0F, BlockFallingTint.brightness(state));
    }

    @Override
    public Set<Property<?>> relevantProperties() { return Set.of(BlockFallingTint.SHADE); }
}
