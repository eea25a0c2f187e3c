// Stand-in for the game's net.minecraft.world.level.levelgen.flat.FlatLevelGeneratorSettings: only what ralvetix calls.
package net.minecraft.world.level.levelgen.flat;

import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;

public class FlatLevelGeneratorSettings {
    private final List<BlockState> layers;
    private final Holder<Biome> biome;

    // Layers from the bottom of the world up.
    public FlatLevelGeneratorSettings(List<BlockState> layers, Holder<Biome> biome) {
        this.layers = List.copyOf(layers);
        this.biome = biome;
    }

    public List<BlockState> getLayers() {
        return layers;
    }

    public Holder<Biome> getBiome() {
        return biome;
    }
}
