// Stand-in for the game's net.minecraft.world.level.storage.loot.entries.LootItem: only what ralvetix calls.
package net.minecraft.world.level.storage.loot.entries;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

public class LootItem extends LootPoolSingletonContainer {
    private final Item item;

    private LootItem(Item item, int weight, int quality, java.util.List<net.minecraft.world.level.storage.loot.predicates.LootItemCondition> conditions,
            java.util.List<net.minecraft.world.level.storage.loot.functions.LootItemFunction> functions) {
        super(weight, quality, conditions, functions);
        this.item = item;
    }

    @Override
    protected void createItemStackRaw(java.util.function.Consumer<net.minecraft.world.item.ItemStack> output, net.minecraft.world.level.storage.loot.LootContext context) {
        output.accept(new net.minecraft.world.item.ItemStack(item));
    }

    public static LootPoolSingletonContainer.Builder<?> lootTableItem(ItemLike item) {
        return simpleBuilder((weight, quality, conditions, functions) -> new LootItem(item.asItem(), weight, quality, conditions, functions));
    }
}
