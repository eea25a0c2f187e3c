// Stand-in for the game's net.minecraft.advancements.critereon.LocationPredicate: only what ralvetix calls.
package net.minecraft.advancements.critereon;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public record LocationPredicate(Optional<ResourceKey<Level>> dimension) {
    /**
     * x, y and z are ignored. Only the dimension is tested, while the game's predicate also checks
     * position, biome and more.
     */
    public boolean matches(ServerLevel level, double x, double y, double z) {
        return this.dimension.isEmpty() || this.dimension.get() == level.dimension();
    }

    public static class Builder {
        private Optional<ResourceKey<Level>> dimension = Optional.empty();

        public static Builder inDimension(ResourceKey<Level> dimension) {
            return new Builder().setDimension(dimension);
        }

        public Builder setDimension(ResourceKey<Level> dimension) {
            this.dimension = Optional.of(dimension);
            return this;
        }

        public LocationPredicate build() {
            return new LocationPredicate(this.dimension);
        }
    }
}
