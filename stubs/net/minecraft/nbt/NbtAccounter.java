// Stand-in for the game's net.minecraft.nbt.NbtAccounter: only what the stand-in's NbtIo takes.
package net.minecraft.nbt;

public class NbtAccounter {
    /**
     * Limits nothing here; the game's version still caps nesting depth.
     */
    public static NbtAccounter unlimitedHeap() {
        return new NbtAccounter();
    }
}
