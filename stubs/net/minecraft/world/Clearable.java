// Stand-in for the game's net.minecraft.world.Clearable: only what ralvetix calls.
package net.minecraft.world;

public interface Clearable {
    void clearContent();
}
