// Stand-in for the game's net.minecraft.nbt.LongTag: only what ralvetix calls.
package net.minecraft.nbt;

public class LongTag extends NumericTag {
    private final long data;

    private LongTag(long data) {
        this.data = data;
    }

    /**
     * Builds a new tag on each call; the game caches small values.
     */
    public static LongTag valueOf(long data) {
        return new LongTag(data);
    }

    public byte getId() {
        return TAG_LONG;
    }

    public Number getAsNumber() {
        return data;
    }

    public String getAsString() {
        return data + "L";
    }
}
