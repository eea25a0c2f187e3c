// Stand-in for the game's net.minecraft.network.codec.StreamEncoder: only what ralvetix calls.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamEncoder<O, T> {
    void encode(O buffer, T value);
}
