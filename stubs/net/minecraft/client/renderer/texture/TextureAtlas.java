// Stand-in for the game's net.minecraft.client.renderer.texture.TextureAtlas: only what ralvetix calls.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlas extends AbstractTexture {
    public static final ResourceLocation LOCATION_BLOCKS = ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");
    public static final ResourceLocation LOCATION_PARTICLES = ResourceLocation.withDefaultNamespace("textures/atlas/particles.png");
    private final ResourceLocation location;
    // Nothing is stitched here, so the atlas holds only the missing sprite over its whole area.
    private final TextureAtlasSprite missingSprite;

    public TextureAtlas(ResourceLocation location) {
        this.location = location;
        this.missingSprite = new TextureAtlasSprite(location, 0.0F, 1.0F, 0.0F, 1.0F);
    }

    /**
     * Ignores the name; the game's returns the stitched sprite for it.
     */
    public TextureAtlasSprite getSprite(ResourceLocation name) {
        return missingSprite;
    }

    public ResourceLocation location() {
        return location;
    }
}
