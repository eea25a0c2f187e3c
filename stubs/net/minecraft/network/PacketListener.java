// Stand-in for the game's net.minecraft.network.PacketListener: only what ralvetix calls.
package net.minecraft.network;

/**
 * Empty here; the game's interface declares methods.
 */
public interface PacketListener {
}
