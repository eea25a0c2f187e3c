// Stand-in for the game's net.minecraft.world.level.storage.loot.predicates.InvertedLootItemCondition: only what ralvetix calls.
package net.minecraft.world.level.storage.loot.predicates;

public record InvertedLootItemCondition(LootItemCondition term) implements LootItemCondition {
    public static LootItemCondition.Builder invert(LootItemCondition.Builder toInvert) {
        return () -> new InvertedLootItemCondition(toInvert.build());
    }
}
