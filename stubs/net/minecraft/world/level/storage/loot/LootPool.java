// Stand-in for the game's net.minecraft.world.level.storage.loot.LootPool: only what ralvetix calls.
package net.minecraft.world.level.storage.loot;

import java.util.function.Consumer;
import net.minecraft.world.item.ItemStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public class LootPool {
    private final List<LootPoolEntryContainer> entries;
    private final List<LootItemCondition> conditions;
    private final NumberProvider rolls;

    LootPool(List<LootPoolEntryContainer> entries, List<LootItemCondition> conditions, NumberProvider rolls) {
        this.entries = List.copyOf(entries);
        this.conditions = List.copyOf(conditions);
        this.rolls = rolls;
    }

    // When its conditions hold, each roll picks one of the entries that can run, by weight.
    public void addRandomItems(Consumer<ItemStack> output, LootContext context) {
        for (LootItemCondition condition : conditions) if (!condition.test(context)) return;
        // No bonus rolls, and weights are read at luck 0, where the game adds bonus rolls scaled
        // by luck and weighs entries by the context's luck.
        for (int roll = rolls.getInt(context); roll > 0; roll--) {
            List<LootPoolEntryContainer> runnable = new ArrayList<>();
            int total = 0;
            for (LootPoolEntryContainer entry : entries) {
                if (entry.canRun(context) && entry.getWeight(0) > 0) {
                    runnable.add(entry);
                    total += entry.getWeight(0);
                }
            }
            // Ends all later rolls. The game skips only this roll, and draws no number when one
            // entry remains.
            if (total == 0) return;
            int pick = context.getRandom().nextInt(total);
            for (LootPoolEntryContainer entry : runnable) {
                pick -= entry.getWeight(0);
                if (pick < 0) {
                    entry.createItemStack(output, context);
                    break;
                }
            }
        }
    }

    public static Builder lootPool() {
        return new Builder();
    }

    public static class Builder {
        private final List<LootPoolEntryContainer> entries = new ArrayList<>();
        private final List<LootItemCondition> conditions = new ArrayList<>();
        private NumberProvider rolls = ConstantValue.exactly(1.0F);

        public Builder add(LootPoolEntryContainer.Builder<?> entry) {
            entries.add(entry.build());
            return this;
        }

        public Builder when(LootItemCondition.Builder condition) {
            conditions.add(condition.build());
            return this;
        }

        public LootPool build() {
            return new LootPool(entries, conditions, rolls);
        }
    }
}
