/*
 * Rebuilds fishing loot tables so that chosen dimensions roll replacement pools instead of the
 * normal loot. wrap looks up the table key in a fixed map. For each replacement it adds a pool
 * from that replacement's supplier, gated by a dimension check. It then adds one last pool that
 * inlines the original table and is gated by the inverse of every replaced dimension. The replaced
 * dimension lists are disjoint within each table, so in any dimension exactly one of the gated
 * pools rolls. The fish table carries two replacements, and the junk and treasure tables carry
 * only the Ike one.
 */
package com.ralvetix.dim;

import com.hbm.blocks.ModBlocks;
import com.hbm.blocks.generic.BlockPlushie;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.advancements.critereon.LocationPredicate;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.entries.NestedLootTable;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.functions.SetItemDamageFunction;
import net.minecraft.world.level.storage.loot.functions.SetPotionFunction;
import net.minecraft.world.level.storage.loot.predicates.AnyOfCondition;
import net.minecraft.world.level.storage.loot.predicates.InvertedLootItemCondition;
import net.minecraft.world.level.storage.loot.predicates.LocationCheck;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;

/**
 * Replaces the fishing loot on celestial bodies: the vanilla tables stay in
 * use everywhere else.
 */
public final class CelestialFishing {

    private CelestialFishing() {}

    /** A loot pool that replaces fishing on the given bodies. */
    private record Replacement(List<ResourceKey<Level>> bodies,
                               Supplier<LootPool.Builder> pool) {}

    // fishing on Ike only yields the plushie
    private static final Replacement IKE = new Replacement(
            List.of(SpaceDimensions.IKE),
            CelestialFishing::plushie);

    /**
     * Keys missing from this map make wrap return the original table untouched. The IKE instance
     * is shared by three tables, but its supplier builds a fresh pool builder on every call.
     */
    private static final Map<ResourceKey<LootTable>, List<Replacement>> REPLACEMENTS = Map.of(
            BuiltInLootTables.FISHING_FISH, List.of(
            IKE,
            new Replacement(List.of(SpaceDimensions.MUN, SpaceDimensions.DUNA, SpaceDimensions.EVE,
                    SpaceDimensions.DRES, SpaceDimensions.MOHO, SpaceDimensions.MINMUS,
                    SpaceDimensions.LAYTHE, SpaceDimensions.TEKTO, SpaceDimensions.THATMO),
                    CelestialFishing::dead)),
            BuiltInLootTables.FISHING_JUNK, List.of(IKE),
            BuiltInLootTables.FISHING_TREASURE, List.of(IKE));

    /**
     * Wraps a fishing table: each replacement pool rolls only on its bodies,
     * and the original table only on bodies no replacement covers. Other
     * tables are returned unchanged.
     */
    public static LootTable wrap(ResourceKey<LootTable> key, LootTable original) {
        // This is null for every table other than the three fishing tables in the map.
        List<Replacement> replacements = REPLACEMENTS.get(key);
        if (replacements == null) return original;

        // Collects every dimension that some replacement covers, so that the original table can be
        // switched off in exactly those dimensions.
        List<ResourceKey<Level>> replaced = new ArrayList<>();
        // The original's parameter set is copied so the wrapped table accepts the same fishing
        // loot context. The table's own key is used as its random sequence.
        var table = LootTable.lootTable()
                .setParamSet(original.getParamSet())
                .setRandomSequence(key.location());
        for (var r : replacements) {
            replaced.addAll(r.bodies());
            // Calling the supplier here gives each wrapped table its own pool builder rather than
            // one shared between tables.
            table.withPool(r.pool().get().when(on(r.bodies())));
        }
        // Example for the fish table on Mun: the IKE pool's condition is false and the dead pool's
        // is true. The inverted check on the replaced list is therefore false, and only the dead
        // pool rolls. In the Overworld every dimension check is false, so only the inlined
        // original rolls.
        table.withPool(LootPool.lootPool()
                .add(NestedLootTable.inlineLootTable(original))
                .when(InvertedLootItemCondition.invert(on(replaced))));
        return table.build();
    }

    // matches any of the given dimensions
    private static AnyOfCondition.Builder on(List<ResourceKey<Level>> bodies) {
        AnyOfCondition.Builder any = AnyOfCondition.anyOf();
        for (var body : bodies) any.or(LocationCheck.checkLocation(LocationPredicate.Builder.inDimension(body)));
        return any;
    }

    /**
     * The weights total 43. A water bottle, bowl or tripwire hook each come up 10/43 of the time.
     * String or stick come up 5/43 each, and a damaged rod 2/43. Ink sac comes up 1/43 of the time
     * but always as a stack of 10.
     */
    private static LootPool.Builder dead() {
        return LootPool.lootPool()
                .add(LootItem.lootTableItem(Items.POTION).setWeight(10)
                        .apply(SetPotionFunction.setPotion(Potions.WATER)))
                .add(LootItem.lootTableItem(Items.STRING).setWeight(5))
                .add(LootItem.lootTableItem(Items.FISHING_ROD).setWeight(2)
                        .apply(SetItemDamageFunction.setDamage(UniformGenerator.between(0F, 0.9F))))
                .add(LootItem.lootTableItem(Items.BOWL).setWeight(10))
                .add(LootItem.lootTableItem(Items.STICK).setWeight(5))
                .add(LootItem.lootTableItem(Items.INK_SAC).setWeight(1)
                        .apply(SetItemCountFunction.setCount(ConstantValue.exactly(10))))
                .add(LootItem.lootTableItem(Blocks.TRIPWIRE_HOOK).setWeight(10));
    }

    /**
     * With a single entry the weight has no effect: every roll of this pool gives the plushie.
     */
    private static LootPool.Builder plushie() {
        return LootPool.lootPool()
                .add(LootItem.lootTableItem(ModBlocks.PLUSHIES.get(BlockPlushie.PlushieType.YOMI)).setWeight(100));
    }
}
