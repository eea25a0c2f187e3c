// Stand-in for the game's net.minecraft.client.player.Input: only what ralvetix calls.
package net.minecraft.client.player;

public class Input {
    public float leftImpulse;
    public float forwardImpulse;
}
