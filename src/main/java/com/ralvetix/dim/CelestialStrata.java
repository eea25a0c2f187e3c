package com.ralvetix.dim;

import com.hbm.blocks.ModBlocks;
import com.hbm.lib.Library;
import com.hbm.world.feature.Stratum3DConfig;
import com.hbm.world.feature.Stratum3DFeature;
import com.ralvetix.blocks.ModBlocksSpace;
import com.ralvetix.blocks.TerrainBlocksSpace;
import com.ralvetix.dim.laythe.OreCave;
import com.ralvetix.dim.legacy.LegacyDecorWorld;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.BlockMatchTest;

import org.jspecify.annotations.Nullable;

/** Registry of ore strata and caves. Each {@link Stratum} is registered under the dimension it applies to,
 *  or under {@code null} for every dimension. Generation asks the body for its stone and hands that stone
 *  to every stratum registered for the dimension being decorated. */
public final class CelestialStrata {

    /** Generates one stratum's worth of ore into the chunk whose decorated origin is
     *  ({@code chunkX}, {@code chunkZ}). */
    @FunctionalInterface
    public interface Stratum {
        /**
         * The stone is the body's own stone block; strata use it as the only block they may
         * replace.
         */
        void generate(LegacyDecorWorld world, Random rand, int chunkX, int chunkZ, Block stone);
    }

    /**
     * A null dimension matches every level.
     */
    private record Entry(@Nullable ResourceKey<Level> dimension, Stratum stratum) {}

    /**
     * Kept in registration order, so generate runs strata in that order; nothing removes entries.
     */
    private static final List<Entry> STRATA = new ArrayList<>();

    private CelestialStrata() {}

    /**
     * Registering the same stratum twice makes it run twice per chunk.
     */
    public static void register(@Nullable ResourceKey<Level> dimension, Stratum stratum) {
        STRATA.add(new Entry(dimension, stratum));
    }

    /** Runs every registered stratum for the level being decorated, with that body's own stone. */
    public static void generate(LegacyDecorWorld world, Random rand, int chunkX, int chunkZ) {
        Level level = world.level().getLevel();
        // The stone is looked up once per chunk and shared by every stratum in the loop.
        Block stone = WorldProviderCelestial.of(level).getStone().getBlock();
        for (Entry entry : STRATA) {
            // Dimensions are compared by reference, not with equals.
            if (entry.dimension() != null && entry.dimension() != level.dimension()) continue;
            entry.stratum().generate(world, rand, chunkX, chunkZ, stone);
        }
    }

    /** A layer stratum: ore placed into the body's stone where 3D noise passes the threshold. */
    public static Stratum layer(ResourceLocation domain, Supplier<BlockState> state,
                                double scaleH, double scaleV, double threshold) {
        // Each axis gets its own noise id under the domain, so two layers with different domains
        // never share noise.
        ResourceLocation x = domain.withSuffix("/x");
        ResourceLocation y = domain.withSuffix("/y");
        ResourceLocation z = domain.withSuffix("/z");
        // The supplier is read per chunk, not at registration, so the block need not exist yet
        // when the static block runs.
        return (world, rand, chunkX, chunkZ, stone) -> {
            var level = world.level();
            // The passed rand is ignored; placement draws from the level's random. The +8 offsets
            // the chunk origin to the decorated centre, e.g. chunk origin 16 places around 24.
            Stratum3DFeature.place(level, level.getRandom(),
                    new Stratum3DConfig(x, y, z, state.get(), new BlockMatchTest(stone),
                            scaleH, scaleV, threshold),
                    chunkX + 8, chunkZ + 8);
        };
    }

    static {
        // Layered ore deposits for every dimension.
        register(null, layer(Library.id("noise/stratum_hematite"),
                () -> ModBlocks.STONE_RESOURCE_HEMATITE.get().defaultBlockState(), 0.04, 0.25, 230));
        // Thresholds differ per ore, so each layer gets its own share of the stone.
        register(null, layer(Library.id("noise/stratum_bauxite"),
                () -> ModBlocks.STONE_RESOURCE_BAUXITE.get().defaultBlockState(), 0.03, 0.15, 300));
        register(null, layer(Library.id("noise/stratum_malachite"),
                () -> ModBlocks.STONE_RESOURCE_MALACHITE.get().defaultBlockState(), 0.10, 0.15, 275));

        // Sulfur caves and conglomerate layers per body.
        register(SpaceDimensions.MUN, sulfurCave()::generate);
        // The conglomerate domain carries the body name, so Mun, Ike and Minmus get separate
        // noise.
        register(SpaceDimensions.MUN, conglomerate("mun"));
        register(SpaceDimensions.DUNA, sulfurCave()::generate);
        register(SpaceDimensions.IKE, sulfurCave()::generate);
        register(SpaceDimensions.IKE, conglomerate("ike"));
        // Eve's pockets fill with sulfuric acid instead of the plain sulfur cave contents.
        register(SpaceDimensions.EVE, sulfurCave().withFluid(() -> ModBlocks.SULFURIC_ACID_BLOCK.get().defaultBlockState())::generate);
        // Eve's basalt caves, with Eve silt as the block override.
        register(SpaceDimensions.EVE, new OreCave(() -> BuiltInRegistries.BLOCK.getOptional(Library.id("basalt")).orElseThrow().defaultBlockState(),
                "hbm:tile.basalt", 0)
                .setThreshold(0.15).setRangeMult(40).setYLevel(54).setMaxRange(24)
                .setBlockOverride(TerrainBlocksSpace.EVE_SILT).setIgnoreWater(true)::generate);
        // Each call builds a fresh OreCave, so bodies never share one cave instance.
        register(SpaceDimensions.MOHO, sulfurCave()::generate);
        // Minmus: the same sulfur caves, plus regolith and smooth layers.
        register(SpaceDimensions.MINMUS, sulfurCave()::generate);
        // Both Minmus layers live in the ralvetix namespace, not the Library one used by the
        // global ores.
        register(SpaceDimensions.MINMUS, layer(domain("minmus_regolith"),
                () -> ModBlocksSpace.MINMUS_REGOLITH.get().defaultBlockState(), 0.06, 0.25, 220));
        register(SpaceDimensions.MINMUS, layer(domain("minmus_smooth"),
                () -> ModBlocksSpace.MINMUS_SMOOTH.get().defaultBlockState(), 0.05, 0.15, 280));
        register(SpaceDimensions.MINMUS, conglomerate("minmus"));

        // Laythe's caves come from the shared OreCave set.
        for (OreCave cave : OreCave.laythe()) {
            // One entry per cave, so Laythe's caves run in the order OreCave.laythe() returns
            // them.
            register(SpaceDimensions.LAYTHE, cave::generate);
        }
    }

    /**
     * The path matches the Library strata layout, "noise/stratum_<name>", but under the ralvetix
     * namespace.
     */
    private static ResourceLocation domain(String name) {
        return ResourceLocation.fromNamespaceAndPath("ralvetix", "noise/stratum_" + name);
    }

    /** One conglomerate layer for the given body. */
    private static Stratum conglomerate(String body) {
        return layer(domain("conglomerate_" + body),
                () -> ModBlocksSpace.STONE_RESOURCE_CONGLOMERATE.get().defaultBlockState(),
                0.04, 0.25, 220);
    }

    /** The shared sulfur cave pockets, with sulfur stalactites and stalagmites. */
    private static OreCave sulfurCave() {
        // Every call returns a new instance, so withFluid on one copy leaves the others untouched.
        return new OreCave(() -> ModBlocks.STONE_RESOURCE_SULFUR.get().defaultBlockState(),
                "hbm:tile.stone_resource", 0)
                .setThreshold(1.5).setRangeMult(20).setYLevel(30).setMaxRange(20)
                .setStalagmites(
                        () -> ModBlocks.STALACTITE_SULFUR.get().defaultBlockState(),
                        () -> ModBlocks.STALAGMITE_SULFUR.get().defaultBlockState());
    }
}
