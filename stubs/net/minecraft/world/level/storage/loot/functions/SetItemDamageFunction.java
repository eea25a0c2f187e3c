// Stand-in for the game's net.minecraft.world.level.storage.loot.functions.SetItemDamageFunction: only what ralvetix calls.
package net.minecraft.world.level.storage.loot.functions;

import java.util.List;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public class SetItemDamageFunction extends LootItemConditionalFunction {
    private final NumberProvider damage;

    SetItemDamageFunction(List<LootItemCondition> predicates, NumberProvider damage) {
        super(predicates);
        this.damage = damage;
    }

    public static LootItemConditionalFunction.Builder<?> setDamage(NumberProvider damage) {
        return simpleBuilder(conditions -> new SetItemDamageFunction(conditions, damage));
    }
}
