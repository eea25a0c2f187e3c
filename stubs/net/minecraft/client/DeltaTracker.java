// Stand-in for the game's net.minecraft.client.DeltaTracker: only what ralvetix calls.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ZERO = runsNormally -> 0.0F;

    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
