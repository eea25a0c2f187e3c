// Stand-in for the game's net.minecraft.world.level.storage.loot.LootTable: only what ralvetix calls.
package net.minecraft.world.level.storage.loot;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.function.Consumer;
import net.minecraft.world.item.ItemStack;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import org.jetbrains.annotations.Nullable;

public class LootTable {
    public static final LootTable EMPTY = new LootTable(LootContextParamSets.ALL_PARAMS, Optional.empty(), List.of());
    private final LootContextParamSet paramSet;
    private final Optional<ResourceLocation> randomSequence;
    private final List<LootPool> pools;
    @Nullable
    private ResourceLocation lootTableId;

    LootTable(LootContextParamSet paramSet, Optional<ResourceLocation> randomSequence, List<LootPool> pools) {
        this.paramSet = paramSet;
        this.randomSequence = randomSequence;
        this.pools = List.copyOf(pools);
    }

    public ObjectArrayList<ItemStack> getRandomItems(LootParams params) {
        ObjectArrayList<ItemStack> items = new ObjectArrayList<>();
        // The game's getRandomItems also splits stacks larger than their maximum size, but this
        // stub passes them through whole.
        getRandomItemsRaw(new LootContext.Builder(params).create(randomSequence), items::add);
        return items;
    }

    public void getRandomItemsRaw(LootContext context, Consumer<ItemStack> output) {
        // Unlike the game, this has no guard against a table nesting itself and applies no
        // table-level functions.
        for (LootPool pool : pools) pool.addRandomItems(output, context);
    }

    public static Builder lootTable() {
        return new Builder();
    }

    public LootContextParamSet getParamSet() {
        return paramSet;
    }

    public void setLootTableId(ResourceLocation id) {
        if (lootTableId != null) throw new IllegalStateException("Attempted to rename loot table from '" + lootTableId + "' to '" + id + "'");
        this.lootTableId = id;
    }

    public static class Builder {
        private final List<LootPool> pools = new ArrayList<>();
        private LootContextParamSet paramSet = LootContextParamSets.ALL_PARAMS;
        private Optional<ResourceLocation> randomSequence = Optional.empty();

        public Builder withPool(LootPool.Builder pool) {
            pools.add(pool.build());
            return this;
        }

        public Builder setParamSet(LootContextParamSet paramSet) {
            this.paramSet = paramSet;
            return this;
        }

        public Builder setRandomSequence(ResourceLocation randomSequence) {
            this.randomSequence = Optional.of(randomSequence);
            return this;
        }

        public LootTable build() {
            return new LootTable(paramSet, randomSequence, pools);
        }
    }
}
