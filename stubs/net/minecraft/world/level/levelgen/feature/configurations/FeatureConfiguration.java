// Stand-in for the game's net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration: only what ralvetix calls.
package net.minecraft.world.level.levelgen.feature.configurations;

public interface FeatureConfiguration {
}
