// Stand-in for the game's net.minecraft.nbt.ShortTag: only what ralvetix calls.
package net.minecraft.nbt;

public class ShortTag extends NumericTag {
    private final short data;

    private ShortTag(short data) {
        this.data = data;
    }

    /**
     * Builds a new tag on each call; the game caches small values.
     */
    public static ShortTag valueOf(short data) {
        return new ShortTag(data);
    }

    public byte getId() {
        return TAG_SHORT;
    }

    public Number getAsNumber() {
        return data;
    }

    public String getAsString() {
        return data + "s";
    }
}
