// Stand-in for the game's net.minecraft.world.entity.MobCategory: only what ralvetix calls.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER,
    CREATURE,
    WATER_CREATURE,
    MISC
}
