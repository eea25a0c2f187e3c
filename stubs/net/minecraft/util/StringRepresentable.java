// Stand-in for the game's net.minecraft.util.StringRepresentable: only what ralvetix calls.
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
