// Stand-in for the game's net.minecraft.world.InteractionHand: only what ralvetix calls.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
