// Stand-in for the game's net.minecraft.nbt.DoubleTag: only what ralvetix calls.
package net.minecraft.nbt;

public class DoubleTag extends NumericTag {
    private final double data;

    private DoubleTag(double data) {
        this.data = data;
    }

    /**
     * Keeps -0.0 as given; the game maps any zero to one shared 0.0 tag.
     */
    public static DoubleTag valueOf(double data) {
        return new DoubleTag(data);
    }

    public byte getId() {
        return TAG_DOUBLE;
    }

    public Number getAsNumber() {
        return data;
    }

    public String getAsString() {
        return data + "d";
    }
}
