// Stand-in for the game's net.minecraft.world.level.storage.loot.entries.NestedLootTable: only what ralvetix calls.
package net.minecraft.world.level.storage.loot.entries;

import net.minecraft.world.level.storage.loot.LootTable;

public class NestedLootTable extends LootPoolSingletonContainer {
    private final LootTable contents;

    private NestedLootTable(LootTable contents, int weight, int quality, java.util.List<net.minecraft.world.level.storage.loot.predicates.LootItemCondition> conditions,
            java.util.List<net.minecraft.world.level.storage.loot.functions.LootItemFunction> functions) {
        super(weight, quality, conditions, functions);
        this.contents = contents;
    }

    @Override
    protected void createItemStackRaw(java.util.function.Consumer<net.minecraft.world.item.ItemStack> output, net.minecraft.world.level.storage.loot.LootContext context) {
        contents.getRandomItemsRaw(context, output);
    }

    public static LootPoolSingletonContainer.Builder<?> inlineLootTable(LootTable table) {
        return simpleBuilder((weight, quality, conditions, functions) -> new NestedLootTable(table, weight, quality, conditions, functions));
    }
}
