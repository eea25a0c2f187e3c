// Stand-in for the game's net.minecraft.client.ParticleStatus: only what ralvetix calls.
package net.minecraft.client;

public enum ParticleStatus {
    ALL,
    DECREASED,
    MINIMAL
}
