// Stand-in for the base mod's com.hbm.client.model.BarrelModel: only what ralvetix calls.
package com.hbm.client.model;

import com.hbm.backport.client.blockmodel.BlockStateModel;
import com.hbm.backport.client.blockmodel.ModelBaker;
import com.hbm.backport.client.blockmodel.QuadCollection;
import com.hbm.backport.client.blockmodel.ResolvedModel;
import com.hbm.backport.client.blockmodel.TextureSlots;
import com.hbm.render.loader.HFRWavefrontObject;
import java.util.Arrays;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import org.joml.Matrix4f;

// The barrel OBJ, all groups, textured by the block model's "all" slot.
public record BarrelModel() implements BlockModel<HFRWavefrontObject> {
    @Override
    public HFRWavefrontObject prepare() {
        return Meshes.load(ResourceLocation.fromNamespaceAndPath("hbm", "models/blocks/barrel.obj"));
    }

    @Override
    public BlockStateModel.UnbakedRoot root(HFRWavefrontObject prepared, Block block, BlockState state) {
        return new Root(BlockModel.base(block), prepared);
    }

    public record Root(ResourceLocation carrier, HFRWavefrontObject obj) implements CarrierRoot {
        @Override
        public QuadCollection quads(BlockState state, ModelBaker baker, ResolvedModel carrier, TextureSlots slots) {
            String[] parts = Arrays.stream(obj.groups).map(group -> group.name).toArray(String[]::new);
            return ObjUnbakedGeometry.bakeGroups(List.of(ObjUnbakedGeometry.Group.rawSmooth(obj, parts,
                    BlockModel.slot(baker, carrier, slots, "all"), new Matrix4f().translate(0.5F, 0.0F, 0.5F))), 0.0F, 0.0F, 0.0F);
        }

        @Override
        public Object visualEqualityGroup(BlockState state) {
            return this;
        }
    }
}
