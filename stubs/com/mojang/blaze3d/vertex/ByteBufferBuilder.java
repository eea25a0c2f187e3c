// Stand-in for Mojang's com.mojang.blaze3d.vertex.ByteBufferBuilder: only what ralvetix calls.
package com.mojang.blaze3d.vertex;

public class ByteBufferBuilder implements AutoCloseable {
    /**
     * Allocates nothing; the game reserves native memory of this capacity.
     */
    public ByteBufferBuilder(int capacity) {
    }

    public void clear() {
    }

    @Override
    public void close() {
    }
}
