// Stand-in for the base mod's com.hbm.backport.client.blockmodel.BlockStateModelSet: only what ralvetix calls.
package com.hbm.backport.client.blockmodel;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

// No block models are baked here, so every state shows the block atlas's missing sprite.
public final class BlockStateModelSet {
    private static final BlockStateModelSet CURRENT = new BlockStateModelSet();

    private BlockStateModelSet() {
    }

    public static BlockStateModelSet current() {
        return CURRENT;
    }

    public Material.Baked getParticleMaterial(BlockState state) {
        TextureAtlas atlas = (TextureAtlas) Minecraft.getInstance().getTextureManager().getTexture(TextureAtlas.LOCATION_BLOCKS);
        return new Material.Baked(atlas.getSprite(ResourceLocation.withDefaultNamespace("missingno")));
    }
}
