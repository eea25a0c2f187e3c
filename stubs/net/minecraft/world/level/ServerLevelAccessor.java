// Stand-in for the game's net.minecraft.world.level.ServerLevelAccessor: only what ralvetix calls.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

public interface ServerLevelAccessor extends LevelAccessor {
    ServerLevel getLevel();
}
