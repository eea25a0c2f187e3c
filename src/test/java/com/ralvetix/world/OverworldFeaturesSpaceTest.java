/*
 * Builds a small flat world over one chosen biome and counts every block generated in a 64 by 64
 * column, to show which features the mod adds where. Plains must grow strawberry and mint flowers
 * and carry more than 16 zinc ore blocks. Forest must carry the zinc but no strawberries.
 */
package com.ralvetix.world;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonPrimitive;
import com.mojang.serialization.JsonOps;
import com.ralvetix.Host;
import com.ralvetix.blocks.FloraBlocksSpace;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.flat.FlatLevelGeneratorSettings;
import net.neoforged.fml.loading.Launcher;
import org.junit.jupiter.api.Test;

class OverworldFeaturesSpaceTest {

    private static Map<Block, Integer> generate(String biome) throws Exception {
        // Parses a biome id such as minecraft:plains into a registry holder through the biome
        // codec.
        Holder<Biome> holder = Biome.CODEC.parse(JsonOps.INSTANCE, new JsonPrimitive(biome)).getOrThrow();
        List<BlockState> layers = new ArrayList<>(List.of(Blocks.BEDROCK.defaultBlockState()));
        // Bedrock, 60 stone, two dirt and one grass make 64 layers; stacked from the overworld
        // floor at y -64, the grass ends at y -1, leaving y 0 for flowers.
        layers.addAll(Collections.nCopies(60, Blocks.STONE.defaultBlockState()));
        layers.addAll(List.of(Blocks.DIRT.defaultBlockState(), Blocks.DIRT.defaultBlockState(), Blocks.GRASS_BLOCK.defaultBlockState()));
        Map<Block, Integer> counts = new HashMap<>();
        // The try closes this anonymous server subclass once the counting is done.
        try (MinecraftServer world = new MinecraftServer(Launcher.server.registryAccess(), 9L, List.of(),
                Map.of(Level.OVERWORLD, new FlatLevelSource(new FlatLevelGeneratorSettings(layers, holder)))) {}) {
            ServerLevel overworld = world.overworld();
            // Covers x and z from 0 to 63 and y from -64 to 8, from the bedrock to a little above
            // the surface; each block found adds one to its count.
            for (BlockPos pos : BlockPos.betweenClosed(0, -64, 0, 63, 8, 63))
                counts.merge(overworld.getBlockState(pos).getBlock(), 1, Integer::sum);
        }
        return counts;
    }

    @Test
    void plainsGrowStrawberriesAndMintOverZincOre() throws Exception {
        Host.start();
        Block zinc = BuiltInRegistries.BLOCK.get(ResourceLocation.parse("ralvetix:ore_zinc"));
        Map<Block, Integer> plains = generate("minecraft:plains");
        assertTrue(plains.getOrDefault(FloraBlocksSpace.PLANT_FLOWER_STRAWBERRY.get(), 0) > 0, plains.toString());
        assertTrue(plains.getOrDefault(FloraBlocksSpace.PLANT_FLOWER_MINT.get(), 0) > 0);
        assertTrue(plains.getOrDefault(zinc, 0) > 16);
        // any other overworld biome has the zinc but no flowers
        Map<Block, Integer> forest = generate("minecraft:forest");
        assertTrue(forest.getOrDefault(zinc, 0) > 16);
        // The counts hold only blocks that were seen, so a null entry means no strawberry was
        // generated at all.
        assertNull(forest.get(FloraBlocksSpace.PLANT_FLOWER_STRAWBERRY.get()));
    }
}
