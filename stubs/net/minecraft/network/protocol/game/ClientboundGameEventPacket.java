// Stand-in for the game's net.minecraft.network.protocol.game.ClientboundGameEventPacket: only what ralvetix calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class ClientboundGameEventPacket implements Packet<ClientGamePacketListener> {
    public static final Type RAIN_LEVEL_CHANGE = new Type(7);
    public static final Type THUNDER_LEVEL_CHANGE = new Type(8);
    private final Type event;
    private final float param;

    public ClientboundGameEventPacket(Type event, float param) {
        this.event = event;
        this.param = param;
    }

    public void handle(ClientGamePacketListener handler) {
        handler.handleGameEvent(this);
    }

    public static class Type {
        final int id;

        public Type(int id) {
            this.id = id;
        }
    }
}
