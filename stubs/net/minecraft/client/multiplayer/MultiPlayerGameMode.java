// Stand-in for the game's net.minecraft.client.multiplayer.MultiPlayerGameMode: only what ralvetix calls.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameType;
import net.neoforged.fml.loading.Launcher;

public class MultiPlayerGameMode {
    /**
     * Always survival here; the game updates it from the server.
     */
    private GameType localPlayerMode = GameType.SURVIVAL;

    public MultiPlayerGameMode(Minecraft minecraft) {
    }

    public GameType getPlayerMode() {
        return localPlayerMode;
    }

    public boolean canHurtPlayer() {
        return localPlayerMode.isSurvival();
    }

    // The container-button click reaches the menu the player has open on the integrated server, as the game's packet does.
    public void handleInventoryButtonClick(int containerId, int buttonId) {
        ServerPlayer player = Launcher.player;
        AbstractContainerMenu menu = player == null ? null : player.containerMenu;
        if (menu != null && menu.containerId == containerId && !player.isSpectator() && menu.stillValid(player))
            menu.clickMenuButton(player, buttonId);
    }
}
