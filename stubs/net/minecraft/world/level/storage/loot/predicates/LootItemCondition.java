// Stand-in for the game's net.minecraft.world.level.storage.loot.predicates.LootItemCondition: only what ralvetix calls.
package net.minecraft.world.level.storage.loot.predicates;

// Tables are only built here, never rolled, so a condition holds its terms and is not tested.
public interface LootItemCondition {
    @FunctionalInterface
    interface Builder {
        LootItemCondition build();
    }
}
