package com.ralvetix.dim.trait;

import io.netty.buffer.ByteBuf;

/**
 * The scar of a body-shattering impact: when it struck, in day ticks, so the glow of the molten
 * surface can fade in after it.
 */
public class CBT_Impact extends CelestialBodyTrait {

    /**
     * Day ticks at the moment of impact, written and read as one long.
     */
    public long time;

    public CBT_Impact() {}

    public CBT_Impact(long time) {
        this.time = time;
    }

    @Override
    public void writeToBytes(ByteBuf buf) {
        buf.writeLong(time);
    }

    @Override
    public void readFromBytes(ByteBuf buf) {
        time = buf.readLong();
    }
}
