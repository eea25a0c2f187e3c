// Stand-in for the game's net.minecraft.world.entity.MobSpawnType: only what ralvetix calls.
package net.minecraft.world.entity;

public enum MobSpawnType {
    NATURAL,
    CHUNK_GENERATION
}
