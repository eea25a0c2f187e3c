// Stand-in for the game's net.minecraft.world.level.storage.loot.LootParams: only what ralvetix calls.
package net.minecraft.world.level.storage.loot;

import net.minecraft.server.level.ServerLevel;

public class LootParams {
    private final ServerLevel level;

    LootParams(ServerLevel level) {
        this.level = level;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public static class Builder {
        private final ServerLevel level;

        public Builder(ServerLevel level) {
            this.level = level;
        }

        public ServerLevel getLevel() {
            return level;
        }

        public LootParams create(net.minecraft.world.level.storage.loot.parameters.LootContextParamSet paramSet) {
            // The param set is ignored here, while the game checks required parameters against it.
            return new LootParams(level);
        }
    }
}
