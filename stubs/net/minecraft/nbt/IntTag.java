// Stand-in for the game's net.minecraft.nbt.IntTag: only what ralvetix calls.
package net.minecraft.nbt;

public class IntTag extends NumericTag {
    private final int data;

    private IntTag(int data) {
        this.data = data;
    }

    /**
     * Builds a new tag on each call; the game caches small values.
     */
    public static IntTag valueOf(int data) {
        return new IntTag(data);
    }

    public byte getId() {
        return TAG_INT;
    }

    public Number getAsNumber() {
        return data;
    }

    public String getAsString() {
        return data + "";
    }
}
