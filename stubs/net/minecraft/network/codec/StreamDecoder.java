// Stand-in for the game's net.minecraft.network.codec.StreamDecoder: only what ralvetix calls.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamDecoder<I, T> {
    T decode(I buffer);
}
