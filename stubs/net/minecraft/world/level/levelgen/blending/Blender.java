// Stand-in for the game's net.minecraft.world.level.levelgen.blending.Blender: only what ralvetix calls.
package net.minecraft.world.level.levelgen.blending;

// Old-chunk blending never applies here: every chunk is generated fresh.
public class Blender {
    private static final Blender EMPTY = new Blender();

    public static Blender empty() {
        return EMPTY;
    }
}
