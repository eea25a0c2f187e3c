// Stand-in for the game's net.minecraft.server.ServerTickRateManager: only what ralvetix calls.
package net.minecraft.server;

// Nothing here freezes or steps the tick rate, so the game always runs normally.
public class ServerTickRateManager {
    public boolean runsNormally() {
        return true;
    }
}
