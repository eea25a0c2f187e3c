/*
 * Picks between two fixed model files for kelp, a stem and a top, both baked once in the
 * constructor from the ralvetix block folder. In a world, geometryKey asks BlockKelp whether the
 * position is a stem and returns the matching index into parts; without a world the top part is
 * used. Root lists both files as dependencies and bakes through a SharedKey, which builds the
 * model via the replaceable FACTORY.
 */
package com.ralvetix.client.model;

import com.hbm.backport.client.blockmodel.BlockStateModel;
import com.hbm.backport.client.blockmodel.BlockStateModelPart;
import com.hbm.backport.client.blockmodel.Material;
import com.hbm.backport.client.blockmodel.ModelBaker;
import com.hbm.backport.client.blockmodel.ResolvableModel;
import com.hbm.backport.client.blockmodel.ResolvedModel;
import com.hbm.backport.client.blockmodel.SimpleModelWrapper;
import com.hbm.client.model.Boxes;
import com.hbm.client.model.SimpleBlockModel;
import com.ralvetix.blocks.BlockKelp;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Two baked models, stem and top; the stem is used wherever
 * {@link BlockKelp#isStem} holds, the top otherwise.
 */
public class KelpModel implements BlockStateModel {
    /**
     * Order matters: index 0 must be the stem and index 1 the top to agree with STEM and TOP, and
     * parts takes its size from this array.
     */
    private static final ResourceLocation[] MODELS = {
            model("laythe_kelp"),
            model("laythe_kelp_top")
    };
    private static final int STEM = 0;
    private static final int TOP = 1;
    public static Factory FACTORY = KelpModel::new;
    private final BlockStateModelPart[] parts = new BlockStateModelPart[MODELS.length];
    private final Material.Baked particle;

    /**
     * Both entries of MODELS must already be resolved; Root.resolveDependencies requests them.
     */
    public KelpModel(ModelBaker baker) {
        for (int i = 0; i < MODELS.length; i++) {
            ResolvedModel resolved = baker.getModel(MODELS[i]);
            // Each part keeps its own particle material and ambient-occlusion setting from its
            // model file.
            Material.Baked material = resolved.resolveParticleMaterial(resolved.getTopTextureSlots(), baker);
            this.parts[i] = new SimpleModelWrapper(
                    resolved.bakeTopGeometry(resolved.getTopTextureSlots(), baker, Boxes.IDENTITY),
                    resolved.getTopAmbientOcclusion(),
                    material);
        }
        // The whole model's particle is the top's, read only after the loop has filled parts.
        this.particle = this.parts[TOP].particleMaterial();
    }

    private static KelpModel create(ModelBaker baker) {
        return FACTORY.create(baker);
    }

    private static ResourceLocation model(String name) {
        return ResourceLocation.fromNamespaceAndPath("ralvetix", "block/" + name);
    }

    @Override
    public void collectParts(RandomSource random, List<BlockStateModelPart> output) {
        output.add(this.parts[TOP]);
    }

    @Override
    public void collectParts(BlockAndTintGetter level, BlockPos pos, BlockState state, RandomSource random,
            List<BlockStateModelPart> output) {
        output.add(this.parts[geometryKey(level, pos, state)]);
    }

    @Override
    public int geometryKey(BlockAndTintGetter level, BlockPos pos, BlockState state) {
        return BlockKelp.isStem(level, pos, state) ? STEM : TOP;
    }

    @Override
    public Material.Baked particleMaterial() {
        return this.particle;
    }

    @Override
    public int materialFlags() {
        int flags = 0;
        // ORs the flags of both parts, since either one may be drawn depending on position.
        for (BlockStateModelPart part : this.parts) flags |= part.materialFlags();
        return flags;
    }

    public interface Factory {
        KelpModel create(ModelBaker baker);
    }

    public record Family() implements SimpleBlockModel {
        @Override
        public UnbakedRoot root(Block block, BlockState state) {
            // Takes nothing from the block or state, so every Root is equal and all kelp states
            // share one SharedKey.
            return new Root();
        }
    }

    public record Root() implements UnbakedRoot {
        @Override
        public void resolveDependencies(ResolvableModel.Resolver resolver) {
            for (ResourceLocation model : MODELS) resolver.markDependency(model);
        }

        @Override
        public BlockStateModel bake(BlockState state, ModelBaker baker) {
            return baker.compute(new SharedKey(this));
        }

        @Override
        public Object visualEqualityGroup(BlockState state) {
            return this;
        }
    }

    private record SharedKey(Root root) implements ModelBaker.SharedOperationKey<BlockStateModel> {
        @Override
        public BlockStateModel compute(ModelBaker baker) {
            // The root carries no data, so every key builds the same model through FACTORY.
            return create(baker);
        }
    }
}
