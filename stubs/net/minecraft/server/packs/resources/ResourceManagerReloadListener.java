// Stand-in for the game's net.minecraft.server.packs.resources.ResourceManagerReloadListener: only what ralvetix calls.
package net.minecraft.server.packs.resources;

public interface ResourceManagerReloadListener extends PreparableReloadListener {
    void onResourceManagerReload(ResourceManager resourceManager);
}
