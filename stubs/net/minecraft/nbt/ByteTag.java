// Stand-in for the game's net.minecraft.nbt.ByteTag: only what ralvetix calls.
package net.minecraft.nbt;

public class ByteTag extends NumericTag {
    private final byte data;

    private ByteTag(byte data) {
        this.data = data;
    }

    /**
     * Builds a new tag on each call, where the game hands out cached instances.
     */
    public static ByteTag valueOf(byte data) {
        return new ByteTag(data);
    }

    public byte getId() {
        return TAG_BYTE;
    }

    public Number getAsNumber() {
        return data;
    }

    public String getAsString() {
        return data + "b";
    }
}
