// Stand-in for the game's net.minecraft.world.level.storage.loot.LootContext: only what ralvetix calls.
package net.minecraft.world.level.storage.loot;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;

public class LootContext {
    private final LootParams params;
    private final RandomSource random;

    LootContext(LootParams params, RandomSource random) {
        this.params = params;
        this.random = random;
    }

    public RandomSource getRandom() {
        return random;
    }

    public ServerLevel getLevel() {
        return params.getLevel();
    }

    public static class Builder {
        private final LootParams params;

        public Builder(LootParams params) {
            this.params = params;
        }

        public LootContext create(java.util.Optional<net.minecraft.resources.ResourceLocation> sequence) {
            // The sequence is ignored here, while the game uses the named random sequence when one
            // is given.
            return new LootContext(params, params.getLevel().getRandom());
        }
    }
}
