// Stand-in for the game's net.minecraft.client.renderer.texture.AbstractTexture: only what ralvetix calls.
package net.minecraft.client.renderer.texture;

/**
 * Holds no GL texture id, unlike the game's.
 */
public abstract class AbstractTexture {
}
