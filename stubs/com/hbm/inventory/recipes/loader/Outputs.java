// Stand-in for the base mod's com.hbm.inventory.recipes.loader.Outputs: only what ralvetix calls.
package com.hbm.inventory.recipes.loader;

import com.hbm.backport.random.Weighted;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

public final class Outputs {
    private static final Codec<Weighted<ItemStack>> ENTRY = RecordCodecBuilder.create(i -> i.group(
            ItemStack.CODEC.fieldOf("item").forGetter(Weighted::value),
            Codec.INT.optionalFieldOf("weight", 1).forGetter(Weighted::weight)
    ).apply(i, Weighted::new));
    public static final Codec<Outputs> CODEC = ENTRY.listOf().xmap(Outputs::new, Outputs::unwrap);

    private final List<Weighted<ItemStack>> entries;

    public Outputs(List<Weighted<ItemStack>> entries) {
        this.entries = List.copyOf(entries);
    }

    public List<Weighted<ItemStack>> unwrap() {
        return entries;
    }

    public Optional<ItemStack> getRandom(RandomSource random) {
        int total = 0;
        for (Weighted<ItemStack> entry : entries) total += entry.weight();
        if (total <= 0) return Optional.empty();
        int pick = random.nextInt(total);
        for (Weighted<ItemStack> entry : entries)
            if ((pick -= entry.weight()) < 0) return Optional.of(entry.value().copy());
        return Optional.empty();
    }

    public static boolean fits(ItemStack slot, Outputs[] outputs, int index) {
        if (slot.isEmpty()) return true;
        for (Weighted<ItemStack> entry : outputs[index].entries) {
            ItemStack out = entry.value();
            if (!ItemStack.isSameItemSameComponents(slot, out) || slot.getCount() + out.getCount() > slot.getMaxStackSize())
                return false;
        }
        return true;
    }
}
