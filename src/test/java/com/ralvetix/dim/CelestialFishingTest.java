/*
 * Rolls the fishing loot tables many times in chosen levels and compares the set of distinct items
 * that came up. On Duna and Laythe the fish table is replaced, the junk and treasure tables stay
 * as they are, and on Ike every fishing table yields only the Yomi plushie. Because the helper
 * pools items from 300 rolls, a check passes only if every expected item appears at least once and
 * nothing else does.
 */
package com.ralvetix.dim;

import static org.junit.jupiter.api.Assertions.*;

import com.hbm.blocks.ModBlocks;
import com.hbm.blocks.generic.BlockPlushie;
import com.ralvetix.Host;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.neoforged.fml.loading.Launcher;
import org.junit.jupiter.api.Test;

class CelestialFishingTest {

    private static Set<Item> catches(ResourceKey<LootTable> table, ResourceKey<Level> where) {
        ServerLevel level = Launcher.server.getLevel(where);
        Set<Item> caught = new HashSet<>();
        // Three hundred rolls give each entry of these small tables many chances to appear. The
        // set keeps only which items came up, not how often.
        for (int i = 0; i < 300; i++)
            for (ItemStack stack : Launcher.server.reloadableRegistries().getLootTable(table).getRandomItems(new LootParams.Builder(level).create(LootContextParamSets.FISHING))) {
                caught.add(stack.getItem());
                // An ink sac rolled from the fish table must come as a stack of ten. Comparing
                // with == works because the BuiltInLootTables keys are shared constants.
                if (stack.is(Items.INK_SAC) && table == BuiltInLootTables.FISHING_FISH) assertEquals(10, stack.getCount());
            }
        return caught;
    }

    @Test
    void bodiesGiveTheirJunkAndIkeThePlushie() throws Exception {
        Host.start();
        Set<Item> fish = Set.of(Items.COD, Items.SALMON, Items.TROPICAL_FISH, Items.PUFFERFISH);
        Set<Item> dead = Set.of(Items.POTION, Items.STRING, Items.FISHING_ROD, Items.BOWL, Items.STICK, Items.INK_SAC, Items.TRIPWIRE_HOOK);
        Item plushie = ModBlocks.PLUSHIES.get(BlockPlushie.PlushieType.YOMI).asItem();

        assertEquals(fish, catches(BuiltInLootTables.FISHING_FISH, Level.OVERWORLD));
        Set<Item> duna = catches(BuiltInLootTables.FISHING_FISH, SpaceDimensions.DUNA);
        assertEquals(dead, duna);
        assertEquals(dead, catches(BuiltInLootTables.FISHING_FISH, SpaceDimensions.LAYTHE));
        // On Ike all three fishing tables, not only the fish table, reduce to the single plushie
        // item.
        for (ResourceKey<LootTable> table : List.of(BuiltInLootTables.FISHING_FISH, BuiltInLootTables.FISHING_JUNK, BuiltInLootTables.FISHING_TREASURE))
            assertEquals(Set.of(plushie), catches(table, SpaceDimensions.IKE));
        // a body's junk and treasure tables stay the vanilla ones
        assertTrue(catches(BuiltInLootTables.FISHING_JUNK, SpaceDimensions.DUNA).contains(Items.LEATHER));
        // Within 300 rolls, Duna's treasure table produces fishing rods and nothing else.
        assertEquals(Set.of(Items.FISHING_ROD), catches(BuiltInLootTables.FISHING_TREASURE, SpaceDimensions.DUNA));
    }
}
