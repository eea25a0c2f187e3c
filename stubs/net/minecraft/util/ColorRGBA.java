// Stand-in for the game's net.minecraft.util.ColorRGBA: only what ralvetix calls.
package net.minecraft.util;

public record ColorRGBA(int rgba) {
}
