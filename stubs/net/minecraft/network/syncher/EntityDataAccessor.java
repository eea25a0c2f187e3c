// Stand-in for the game's net.minecraft.network.syncher.EntityDataAccessor: only what ralvetix calls.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
