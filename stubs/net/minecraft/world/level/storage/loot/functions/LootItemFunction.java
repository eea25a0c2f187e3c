// Stand-in for the game's net.minecraft.world.level.storage.loot.functions.LootItemFunction: only what ralvetix calls.
package net.minecraft.world.level.storage.loot.functions;

// Tables are only built here, never rolled, so a function holds its settings and is not applied.
public interface LootItemFunction {
    interface Builder {
        LootItemFunction build();
    }
}
