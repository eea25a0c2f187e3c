// Stand-in for the game's net.minecraft.server.ReloadableServerRegistries: only what ralvetix calls.
package net.minecraft.server;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.LootTableLoadEvent;

public class ReloadableServerRegistries {
    // The vanilla data pack's fishing tables, with the entries whose items the stand-in has.
    private static final Map<ResourceKey<LootTable>, Supplier<LootPool.Builder>> VANILLA = new LinkedHashMap<>();

    static {
        VANILLA.put(BuiltInLootTables.FISHING_FISH, () -> LootPool.lootPool()
                .add(LootItem.lootTableItem(Items.COD).setWeight(60)).add(LootItem.lootTableItem(Items.SALMON).setWeight(25))
                .add(LootItem.lootTableItem(Items.TROPICAL_FISH).setWeight(2)).add(LootItem.lootTableItem(Items.PUFFERFISH).setWeight(13)));
        VANILLA.put(BuiltInLootTables.FISHING_JUNK, () -> LootPool.lootPool()
                .add(LootItem.lootTableItem(Items.LEATHER).setWeight(10)).add(LootItem.lootTableItem(Items.POTION).setWeight(10))
                .add(LootItem.lootTableItem(Items.STRING).setWeight(5)).add(LootItem.lootTableItem(Items.FISHING_ROD).setWeight(2))
                .add(LootItem.lootTableItem(Items.BOWL).setWeight(10)).add(LootItem.lootTableItem(Items.STICK).setWeight(5))
                .add(LootItem.lootTableItem(Items.INK_SAC).setWeight(1)).add(LootItem.lootTableItem(Items.TRIPWIRE_HOOK).setWeight(10)));
        // The game's treasure table enchants its rod and also holds other items, such as name tags
        // and saddles.
        VANILLA.put(BuiltInLootTables.FISHING_TREASURE, () -> LootPool.lootPool().add(LootItem.lootTableItem(Items.FISHING_ROD)));
    }

    // Loads every table: each gets its id, then the loader's load event may replace it, or cancel it (empty).
    static Holder reload() {
        Map<ResourceKey<LootTable>, LootTable> tables = new HashMap<>();
        VANILLA.forEach((key, pool) -> {
            LootTable table = LootTable.lootTable().setParamSet(LootContextParamSets.FISHING).withPool(pool.get()).build();
            table.setLootTableId(key.location());
            LootTableLoadEvent event = NeoForge.EVENT_BUS.post(new LootTableLoadEvent(key.location(), table));
            tables.put(key, event.isCanceled() ? LootTable.EMPTY : event.getTable());
        });
        return new Holder(tables);
    }

    public static class Holder {
        private final Map<ResourceKey<LootTable>, LootTable> lootTables;

        Holder(Map<ResourceKey<LootTable>, LootTable> lootTables) {
            this.lootTables = lootTables;
        }

        public LootTable getLootTable(ResourceKey<LootTable> key) {
            return lootTables.getOrDefault(key, LootTable.EMPTY);
        }
    }
}
