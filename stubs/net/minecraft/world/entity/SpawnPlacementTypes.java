// Stand-in for the game's net.minecraft.world.entity.SpawnPlacementTypes: only what ralvetix calls.
package net.minecraft.world.entity;

public interface SpawnPlacementTypes {
    SpawnPlacementType IN_WATER = (level, pos, type) -> !level.getBlockState(pos).getFluidState().isEmpty();
    /**
     * Only air counts as open space here; the game also accepts passable blocks such as grass.
     */
    SpawnPlacementType ON_GROUND = (level, pos, type) ->
            !level.getBlockState(pos.below()).isAir() && level.getBlockState(pos).isAir() && level.getBlockState(pos.above()).isAir();
}
