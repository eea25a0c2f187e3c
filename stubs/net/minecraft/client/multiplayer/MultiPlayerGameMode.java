// Stand-in for the game's net.minecraft.client.multiplayer.MultiPlayerGameMode: only what ralvetix calls.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.world.level.GameType;

public class MultiPlayerGameMode {
    private GameType localPlayerMode = GameType.SURVIVAL;

    public MultiPlayerGameMode(Minecraft minecraft) {
    }

    public void setLocalMode(GameType localPlayerMode) {
        this.localPlayerMode = localPlayerMode;
    }

    public GameType getPlayerMode() {
        return localPlayerMode;
    }

    public boolean canHurtPlayer() {
        return localPlayerMode.isSurvival();
    }

    // The game sends a container-button packet here; there is no connection to send it on.
    public void handleInventoryButtonClick(int containerId, int buttonId) {
    }
}
