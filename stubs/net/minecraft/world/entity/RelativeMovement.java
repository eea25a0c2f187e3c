// Stand-in for the game's net.minecraft.world.entity.RelativeMovement: only what ralvetix calls.
package net.minecraft.world.entity;

public enum RelativeMovement {
    X,
    Y,
    Z,
    Y_ROT,
    X_ROT
}
