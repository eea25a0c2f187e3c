// Stand-in for the game's net.minecraft.client.renderer.texture.TextureManager: only what ralvetix calls.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> byPath = new HashMap<>();

    public TextureManager(ResourceManager resourceManager) {
    }

    public void register(ResourceLocation path, AbstractTexture texture) {
        byPath.put(path, texture);
    }

    public AbstractTexture getTexture(ResourceLocation path) {
        // An unknown path gets an empty texture here, and the constructor ignores its resource
        // manager; the game loads a SimpleTexture from resources instead.
        return byPath.computeIfAbsent(path, id -> new AbstractTexture() {
        });
    }
}
