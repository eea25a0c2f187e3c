// Stand-in for the game's net.minecraft.world.level.storage.loot.predicates.AnyOfCondition: only what ralvetix calls.
package net.minecraft.world.level.storage.loot.predicates;

import net.minecraft.world.level.storage.loot.LootContext;
import java.util.ArrayList;
import java.util.List;

public record AnyOfCondition(List<LootItemCondition> terms) implements LootItemCondition {
    @Override
    public boolean test(LootContext context) {
        for (LootItemCondition term : terms) if (term.test(context)) return true;
        return false;
    }

    public static Builder anyOf(LootItemCondition.Builder... terms) {
        return new Builder(terms);
    }

    public static class Builder implements LootItemCondition.Builder {
        private final List<LootItemCondition> terms = new ArrayList<>();

        public Builder(LootItemCondition.Builder... terms) {
            for (LootItemCondition.Builder term : terms) this.terms.add(term.build());
        }

        public Builder or(LootItemCondition.Builder term) {
            terms.add(term.build());
            return this;
        }

        @Override
        public LootItemCondition build() {
            return new AnyOfCondition(List.copyOf(terms));
        }
    }
}
