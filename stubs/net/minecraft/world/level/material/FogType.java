// Stand-in for the game's net.minecraft.world.level.material.FogType: only what ralvetix calls.
package net.minecraft.world.level.material;

public enum FogType {
    LAVA,
    WATER,
    POWDER_SNOW,
    NONE
}
