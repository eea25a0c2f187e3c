// Stand-in for the game's net.minecraft.world.level.storage.DimensionDataStorage: only what ralvetix calls.
package net.minecraft.world.level.storage;

// The base mod keys its level data by this object; nothing is written to disk here.
public class DimensionDataStorage {
}
