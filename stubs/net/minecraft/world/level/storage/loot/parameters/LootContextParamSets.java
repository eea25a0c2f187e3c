// Stand-in for the game's net.minecraft.world.level.storage.loot.parameters.LootContextParamSets: only what ralvetix calls.
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParamSets {
    public static final LootContextParamSet ALL_PARAMS = new LootContextParamSet();
    public static final LootContextParamSet FISHING = new LootContextParamSet();
}
