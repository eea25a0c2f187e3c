// Stand-in for the game's net.minecraft.WorldVersion: only what ralvetix calls.
package net.minecraft;

public interface WorldVersion {
    String getName();
}
