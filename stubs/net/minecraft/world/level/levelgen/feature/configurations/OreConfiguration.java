// Stand-in for the game's net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration: what the stand-in's ore feature reads.
package net.minecraft.world.level.levelgen.feature.configurations;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.BlockMatchTest;
import net.minecraft.world.level.levelgen.structure.templatesystem.RuleTest;

public class OreConfiguration implements FeatureConfiguration {
    // Targets are read with their block match rules ("minecraft:block_match").
    public static final Codec<OreConfiguration> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encode(OreConfiguration input, DynamicOps<T> ops, T prefix) {
            // This stub cannot encode, while the game's codec writes ore configurations too.
            return DataResult.error(() -> "Ore configurations are only read here");
        }

        @Override
        public <T> DataResult<Pair<OreConfiguration, T>> decode(DynamicOps<T> ops, T input) {
            try {
                JsonObject json = ops.convertTo(JsonOps.INSTANCE, input).getAsJsonObject();
                List<TargetBlockState> targets = new ArrayList<>();
                for (JsonElement target : json.getAsJsonArray("targets")) {
                    JsonObject rule = target.getAsJsonObject().getAsJsonObject("target");
                    // Other rule test types, such as tag matches, fail here but decode in the
                    // game.
                    if (!rule.get("predicate_type").getAsString().equals("minecraft:block_match"))
                        return DataResult.error(() -> "Unknown rule test " + rule);
                    targets.add(new TargetBlockState(new BlockMatchTest(block(rule.get("block"))),
                            block(target.getAsJsonObject().getAsJsonObject("state").get("Name")).defaultBlockState()));
                }
                // Unlike the game's codec, size is not limited to 0 to 64 here.
                return DataResult.success(Pair.of(new OreConfiguration(targets, json.get("size").getAsInt(),
                        json.has("discard_chance_on_air_exposure") ? json.get("discard_chance_on_air_exposure").getAsFloat() : 0F), input));
            } catch (RuntimeException e) {
                return DataResult.error(() -> "Bad ore configuration " + input + ": " + e);
            }
        }
    };
    public final List<TargetBlockState> targetStates;
    public final int size;
    public final float discardChanceOnAirExposure;

    public OreConfiguration(List<TargetBlockState> targetStates, int size, float discardChanceOnAirExposure) {
        this.targetStates = List.copyOf(targetStates);
        this.size = size;
        this.discardChanceOnAirExposure = discardChanceOnAirExposure;
    }

    private static net.minecraft.world.level.block.Block block(JsonElement name) {
        return BuiltInRegistries.BLOCK.get(ResourceLocation.parse(name.getAsString()));
    }

    public static class TargetBlockState {
        public final RuleTest target;
        public final BlockState state;

        TargetBlockState(RuleTest target, BlockState state) {
            this.target = target;
            this.state = state;
        }
    }
}
