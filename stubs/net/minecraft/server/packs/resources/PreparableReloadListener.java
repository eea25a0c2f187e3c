// Stand-in for the game's net.minecraft.server.packs.resources.PreparableReloadListener: only what ralvetix calls.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    default String getName() {
        return getClass().getSimpleName();
    }
}
