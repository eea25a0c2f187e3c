// Stand-in for the game's net.minecraft.server.network.ServerGamePacketListenerImpl: only what ralvetix calls.
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    // No client is connected here, so nothing goes out.
    public void send(Packet<?> packet) {
    }
}
