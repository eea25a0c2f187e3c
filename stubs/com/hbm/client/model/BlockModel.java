// Stand-in for the base mod's com.hbm.client.model.BlockModel: only what ralvetix calls.
package com.hbm.client.model;

import com.hbm.backport.client.blockmodel.BlockStateModel;
import com.hbm.backport.client.blockmodel.Material;
import com.hbm.backport.client.blockmodel.ModelBaker;
import com.hbm.backport.client.blockmodel.ResolvedModel;
import com.hbm.backport.client.blockmodel.TextureSlots;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

// A block's baked model: prepare() runs once per reload, root() once per block state.
public interface BlockModel<P> {
    P prepare();

    BlockStateModel.UnbakedRoot root(P prepared, Block block, BlockState state);

    static ResourceLocation base(Block block) {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
        return ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "block/" + id.getPath());
    }

    static Material.Baked slot(ModelBaker baker, ResolvedModel model, TextureSlots slots, String name) {
        Material material = slots.getMaterial(name);
        TextureAtlas atlas = (TextureAtlas) Minecraft.getInstance().getTextureManager().getTexture(TextureAtlas.LOCATION_BLOCKS);
        return new Material.Baked(atlas.getSprite(material == null ? ResourceLocation.withDefaultNamespace("missingno") : material.texture()));
    }
}
