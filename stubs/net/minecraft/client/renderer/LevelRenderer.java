// Stand-in for the game's net.minecraft.client.renderer.LevelRenderer: only what ralvetix calls.
package net.minecraft.client.renderer;

public class LevelRenderer {
}
