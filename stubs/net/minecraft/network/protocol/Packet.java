// Stand-in for the game's net.minecraft.network.protocol.Packet: only what ralvetix calls.
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

public interface Packet<T extends PacketListener> {
    void handle(T handler);
}
