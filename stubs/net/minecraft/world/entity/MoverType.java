// Stand-in for the game's net.minecraft.world.entity.MoverType: only what ralvetix calls.
package net.minecraft.world.entity;

public enum MoverType {
    SELF
}
