// Stand-in for the base mod's com.hbm.items.special.BedrockOreSet: only what ralvetix calls.
package com.hbm.items.special;

import com.hbm.handler.AddonHook;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

public record BedrockOreSet(String name, List<? extends BedrockOreKind> kinds, Component description) {
    public static final BedrockOreSet OVERWORLD = new BedrockOreSet("overworld", List.of(ItemBedrockOreNew.BedrockOreType.VALUES),
            Component.translatable("item.hbm.bedrock_ore_base.mined_on.overworld"));
    public static final List<BedrockOreSet> SETS = new ArrayList<>(List.of(OVERWORLD));
    public static final AddonHook<Function<Level, @Nullable BedrockOreSet>> OF = new AddonHook<>();
    public static final AddonHook<Supplier<List<ItemStack>>> SAMPLES = new AddonHook<>();

    public static BedrockOreSet of(Level level) {
        for (Function<Level, @Nullable BedrockOreSet> of : OF.installed()) {
            BedrockOreSet set = of.apply(level);
            if (set != null) return set;
        }
        return OVERWORLD;
    }

    public static @Nullable BedrockOreSet byName(String name) {
        for (BedrockOreSet set : SETS)
            if (set.name().equals(name)) return set;
        return null;
    }
}
