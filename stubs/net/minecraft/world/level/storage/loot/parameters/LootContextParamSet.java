// Stand-in for the game's net.minecraft.world.level.storage.loot.parameters.LootContextParamSet: only what ralvetix calls.
package net.minecraft.world.level.storage.loot.parameters;

/**
 * Holds no parameters, unlike the game's set, which lists required and allowed ones.
 */
public class LootContextParamSet {
    LootContextParamSet() {
    }
}
