package com.ralvetix.dim.trait;

import io.netty.buffer.ByteBuf;

import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

/**
 * The liquid a body's seas and ground hold, which groundwater pumps draw.
 */
public class CBT_Water extends CelestialBodyTrait {

    public Fluid fluid;

    /**
     * Plain water is the default, and create() makes a trait in this form before readFromBytes
     * sets the real fluid.
     */
    public CBT_Water() {
        this(Fluids.WATER);
    }

    public CBT_Water(Fluid fluid) {
        this.fluid = fluid;
    }

    @Override
    public void writeToBytes(ByteBuf buf) {
        writeFluid(buf, fluid);
    }

    @Override
    public void readFromBytes(ByteBuf buf) {
        fluid = readFluid(buf);
    }
}
