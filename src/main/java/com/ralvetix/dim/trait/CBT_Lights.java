package com.ralvetix.dim.trait;

import io.netty.buffer.ByteBuf;

import net.minecraft.world.level.block.state.BlockState;

/**
 * City lights: the summed light of the bright blocks built on a body, seen from space at night.
 */
public class CBT_Lights extends CelestialBodyTrait {

    /** Light levels summed over the counted blocks; 3840 is 256 glowstone blocks. */
    private static final int STEP = 3840;

    public int lights;

    public void addLight(BlockState state) {
        // Sums light emission; removing the same state takes back exactly what was added.
        lights += state.getLightEmission();
    }

    public void removeLight(BlockState state) {
        // Floored at 0, so removing blocks that were never counted cannot go negative.
        lights = Math.max(0, lights - state.getLightEmission());
    }

    /** 0 for none, then 1, 2 and 3 from one, four and sixteen steps of light. */
    public int getIntensity() {
        // E.g. 3840 gives 1, 15360 gives 2 and 61440 gives 3.
        int steps = lights / STEP;
        return steps >= 16 ? 3 : steps >= 4 ? 2 : steps >= 1 ? 1 : 0;
    }

    @Override
    public void writeToBytes(ByteBuf buf) {
        buf.writeInt(lights);
    }

    @Override
    public void readFromBytes(ByteBuf buf) {
        lights = buf.readInt();
    }
}
