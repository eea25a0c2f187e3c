// Stand-in for the game's net.minecraft.server.packs.resources.ResourceManager: only what ralvetix calls.
package net.minecraft.server.packs.resources;

public interface ResourceManager extends ResourceProvider {
}
