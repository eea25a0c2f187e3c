// Stand-in for the game's net.minecraft.network.protocol.game.ClientGamePacketListener: only what ralvetix calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

public interface ClientGamePacketListener extends PacketListener {
    void handleGameEvent(ClientboundGameEventPacket packet);

    void handleChunkBlocksUpdate(ClientboundSectionBlocksUpdatePacket packet);

    void handleBlockEntityData(ClientboundBlockEntityDataPacket packet);
}
