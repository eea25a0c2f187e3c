// Stand-in for the game's net.minecraft.world.entity.Pose: only what ralvetix calls.
package net.minecraft.world.entity;

public enum Pose {
    STANDING
}
