/*
 * Checks the rules the terrain setup enforces by throwing. A celestial biome source parsed from
 * JSON needs one seed before use and fails on any biome its layers produce that its list omits. A
 * chunk generator takes a single seed, and a generator name registers once. Biome look-ups refuse
 * or return null outside the mod's biomes. The last test shows the Duna storm sync and the fishing
 * wrapper leave other levels and tables alone.
 */
package com.ralvetix.dim;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import com.ralvetix.Host;
import com.ralvetix.dim.duna.ChunkProviderDuna;
import com.ralvetix.dim.duna.DunaDustStorm;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.fml.loading.Launcher;
import org.junit.jupiter.api.Test;

class TerrainRulesTest {

    private static DataResult<BiomeSource> source(String layers, String biomes) {
        // Builds the JSON for the ralvetix:celestial source type from a layers name and a quoted,
        // comma-separated biome list, then parses it with the vanilla BiomeSource codec.
        return BiomeSource.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(
                "{\"type\": \"ralvetix:celestial\", \"layers\": \"" + layers + "\", \"biomes\": [" + biomes + "]}"));
    }

    @Test
    void biomeSourcesServeOneSeedAndOnlyTheirListedBiomes() throws Exception {
        Host.start();
        WorldChunkManagerCelestial hillsOnly = (WorldChunkManagerCelestial) source("ralvetix:minmus", "\"ralvetix:minmus_hills\"").getOrThrow();
        assertThrows(IllegalStateException.class, () -> hillsOnly.getBiomeGenAt(0, 0), "no seed yet");
        // Preparing twice with the same seed is accepted; a different seed afterwards throws.
        hillsOnly.prepare(5L);
        hillsOnly.prepare(5L);
        assertThrows(IllegalStateException.class, () -> hillsOnly.prepare(6L));
        // Minmus' layers also make basins, which this list lacks
        IllegalStateException absent = assertThrows(IllegalStateException.class, () -> {
            // q runs from 0 to 16 376 in steps of 8 along a diagonal, until some point falls in a
            // basin and throws.
            for (int q = 0; q < 1 << 14; q += 8) hillsOnly.getNoiseBiome(q, 16, -q, null);
        });
        // The error names the missing biome.
        assertTrue(absent.getMessage().contains("ralvetix:minmus_basin"), absent.getMessage());

        // Ike has no layers of her own; a biome without a file is not read at all
        WorldChunkManagerCelestial ike = (WorldChunkManagerCelestial) source("ralvetix:ike", "\"ralvetix:ike\"").getOrThrow();
        ike.prepare(1L);
        // Even once prepared, Ike's source cannot answer getBiomeGenAt.
        assertThrows(IllegalStateException.class, () -> ike.getBiomeGenAt(0, 0));
        assertFalse(source("ralvetix:duna", "\"ralvetix:duna_craters\"").isSuccess());
    }

    @Test
    void generatorsAndBiomesAreNamedOnce() throws Exception {
        Host.start();
        ChunkProviderCelestial duna = (ChunkProviderCelestial) Launcher.server.getLevel(SpaceDimensions.DUNA).getChunkSource().getGenerator();
        // The loaded Duna generator accepts the server's seed again, but the next seed up throws.
        duna.prepare(Launcher.server.getSeed());
        assertThrows(IllegalStateException.class, () -> duna.prepare(Launcher.server.getSeed() + 1));
        // Registering a generator name that is already taken throws.
        assertThrows(IllegalStateException.class, () -> SpaceChunkGenerators.register("ralvetix:duna", ChunkProviderDuna.CODEC));

        // Vanilla plains is not a celestial biome, so get refuses it.
        assertThrows(IllegalStateException.class, () -> BiomeGenBaseCelestial.get(
                ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace("plains"))));
        // Id 115 resolves to the same object as the Ike key look-up, while 256 and -1 give null
        // rather than throwing.
        assertSame(BiomeGenBaseCelestial.get(ResourceKey.create(Registries.BIOME, ResourceLocation.parse("ralvetix:ike"))),
                BiomeGenBaseCelestial.getBiome(115));
        assertNull(BiomeGenBaseCelestial.getBiomeOrNull(256));
        assertNull(BiomeGenBaseCelestial.getBiomeOrNull(-1));
    }

    @Test
    void stormNewsAndFishingStayWhereTheyBelong() throws Exception {
        Host.start();
        // a player off Duna is not told of its storm
        DunaDustStorm.clientIntensity = -1F;
        // Syncing a player in the overworld leaves the -1 marker untouched.
        DunaDustStorm.sync(Launcher.player, Launcher.server.overworld());
        assertEquals(-1F, DunaDustStorm.clientIntensity);
        // tables other than fishing are left alone
        ResourceKey<LootTable> chest = ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.withDefaultNamespace("chests/simple_dungeon"));
        // wrap hands back the very table it was given.
        assertSame(LootTable.EMPTY, CelestialFishing.wrap(chest, LootTable.EMPTY));
    }
}
