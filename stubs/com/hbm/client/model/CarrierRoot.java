// Stand-in for the base mod's com.hbm.client.model.CarrierRoot: only what ralvetix calls.
package com.hbm.client.model;

import com.hbm.backport.client.blockmodel.BlockStateModel;
import com.hbm.backport.client.blockmodel.BlockStateModelPart;
import com.hbm.backport.client.blockmodel.Material;
import com.hbm.backport.client.blockmodel.ModelBaker;
import com.hbm.backport.client.blockmodel.QuadCollection;
import com.hbm.backport.client.blockmodel.ResolvableModel;
import com.hbm.backport.client.blockmodel.ResolvedModel;
import com.hbm.backport.client.blockmodel.SimpleModelWrapper;
import com.hbm.backport.client.blockmodel.TextureSlots;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

// A root whose textures and particle come from a carrier JSON model and whose quads are made in code.
public interface CarrierRoot extends BlockStateModel.UnbakedRoot {
    ResourceLocation carrier();

    QuadCollection quads(BlockState state, ModelBaker baker, ResolvedModel carrier, TextureSlots slots);

    @Override
    default void resolveDependencies(ResolvableModel.Resolver resolver) {
        resolver.markDependency(carrier());
    }

    @Override
    default BlockStateModel bake(BlockState state, ModelBaker baker) {
        ResolvedModel model = baker.getModel(carrier());
        TextureSlots slots = model.getTopTextureSlots();
        Material.Baked particle = model.resolveParticleMaterial(slots, baker);
        SimpleModelWrapper part = new SimpleModelWrapper(quads(state, baker, model, slots), model.getTopAmbientOcclusion(), particle);
        return new BlockStateModel() {
            @Override
            public void collectParts(RandomSource random, List<BlockStateModelPart> output) {
                output.add(part);
            }

            @Override
            public Material.Baked particleMaterial() {
                return particle;
            }

            @Override
            public int materialFlags() {
                return part.materialFlags();
            }
        };
    }
}
