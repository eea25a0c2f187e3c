// Stand-in for the game's net.minecraft.world.level.storage.loot.functions.SetPotionFunction: only what ralvetix calls.
package net.minecraft.world.level.storage.loot.functions;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public class SetPotionFunction extends LootItemConditionalFunction {
    private final Holder<Potion> potion;

    SetPotionFunction(List<LootItemCondition> predicates, Holder<Potion> potion) {
        super(predicates);
        this.potion = potion;
    }

    // The stand-in's stacks carry no potion contents, so the stack stays as it is.
    @Override
    protected ItemStack run(ItemStack stack, LootContext context) {
        return stack;
    }

    public static LootItemConditionalFunction.Builder<?> setPotion(Holder<Potion> potion) {
        return simpleBuilder(conditions -> new SetPotionFunction(conditions, potion));
    }
}
