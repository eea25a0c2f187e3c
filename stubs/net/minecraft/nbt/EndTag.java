// Stand-in for the game's net.minecraft.nbt.EndTag: only what ralvetix calls.
package net.minecraft.nbt;

public class EndTag implements Tag {
    public static final EndTag INSTANCE = new EndTag();

    private EndTag() {
    }

    public byte getId() {
        return TAG_END;
    }

    public EndTag copy() {
        return this;
    }

    public String getAsString() {
        return "END";
    }
}
