// Stand-in for the game's net.minecraft.world.level.storage.loot.functions.SetItemDamageFunction: only what ralvetix calls.
package net.minecraft.world.level.storage.loot.functions;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import java.util.List;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public class SetItemDamageFunction extends LootItemConditionalFunction {
    private final NumberProvider damage;

    SetItemDamageFunction(List<LootItemCondition> predicates, NumberProvider damage) {
        super(predicates);
        this.damage = damage;
    }

    // The stand-in's stacks carry no durability, so the stack stays as it is.
    @Override
    protected ItemStack run(ItemStack stack, LootContext context) {
        return stack;
    }

    public static LootItemConditionalFunction.Builder<?> setDamage(NumberProvider damage) {
        return simpleBuilder(conditions -> new SetItemDamageFunction(conditions, damage));
    }
}
