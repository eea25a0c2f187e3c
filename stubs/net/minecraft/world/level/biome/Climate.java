// Stand-in for the game's net.minecraft.world.level.biome.Climate: only what ralvetix calls.
package net.minecraft.world.level.biome;

public class Climate {
    private static final Sampler EMPTY = new Sampler();

    public static Sampler empty() {
        return EMPTY;
    }

    // The game's sampler holds the climate density functions; none are evaluated here.
    public record Sampler() {
    }
}
