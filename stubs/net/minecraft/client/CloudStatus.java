// Stand-in for the game's net.minecraft.client.CloudStatus: only what ralvetix calls.
package net.minecraft.client;

public enum CloudStatus {
    OFF,
    FAST,
    FANCY
}
