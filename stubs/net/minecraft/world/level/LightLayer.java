// Stand-in for the game's net.minecraft.world.level.LightLayer: only what ralvetix calls.
package net.minecraft.world.level;

public enum LightLayer {
    SKY,
    BLOCK
}
