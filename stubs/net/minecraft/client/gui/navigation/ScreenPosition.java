// Stand-in for the game's net.minecraft.client.gui.navigation.ScreenPosition: only what ralvetix calls.
package net.minecraft.client.gui.navigation;

public record ScreenPosition(int x, int y) {
}
