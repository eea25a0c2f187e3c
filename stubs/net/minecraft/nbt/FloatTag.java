// Stand-in for the game's net.minecraft.nbt.FloatTag: only what ralvetix calls.
package net.minecraft.nbt;

public class FloatTag extends NumericTag {
    private final float data;

    private FloatTag(float data) {
        this.data = data;
    }

    /**
     * Keeps -0.0 as given; the game maps any zero to one shared 0.0 tag.
     */
    public static FloatTag valueOf(float data) {
        return new FloatTag(data);
    }

    public byte getId() {
        return TAG_FLOAT;
    }

    public Number getAsNumber() {
        return data;
    }

    public String getAsString() {
        return data + "f";
    }
}
