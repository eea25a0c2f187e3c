// Stand-in for the game's net.minecraft.client.player.LocalPlayer: only what ralvetix calls.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class LocalPlayer extends Player {
    private final Minecraft minecraft;
    public Input input = new Input();
    /** What the chat would show: the messages sent to this player, oldest first. */
    public final java.util.List<Component> chat = new java.util.ArrayList<>();

    @Override
    public void sendSystemMessage(Component message) {
        chat.add(message);
    }

    public LocalPlayer(Minecraft minecraft, ClientLevel level, GameProfile gameProfile) {
        super(level, level.getSharedSpawnPos(), 0.0F, gameProfile);
        this.minecraft = minecraft;
    }

    @Override
    public boolean isLocalPlayer() {
        return true;
    }

    /**
     * Both game-mode checks read minecraft.gameMode here. The game reads the mode from this
     * player's entry in the connection's player list.
     */
    @Override
    public boolean isCreative() {
        return minecraft.gameMode != null && minecraft.gameMode.getPlayerMode() == GameType.CREATIVE;
    }

    @Override
    public boolean isSpectator() {
        return minecraft.gameMode != null && minecraft.gameMode.getPlayerMode() == GameType.SPECTATOR;
    }
}
