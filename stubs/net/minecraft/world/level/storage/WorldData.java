// Stand-in for the game's net.minecraft.world.level.storage.WorldData: only what ralvetix calls.
package net.minecraft.world.level.storage;

import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameRules;

public interface WorldData {
    Difficulty getDifficulty();

    void setDifficulty(Difficulty difficulty);

    GameRules getGameRules();

    ServerLevelData overworldData();
}
