// Stand-in for the game's net.minecraft.world.level.StructureManager: only what ralvetix calls.
package net.minecraft.world.level;

public class StructureManager {
    private final LevelAccessor level;

    public StructureManager(LevelAccessor level) {
        this.level = level;
    }
}
