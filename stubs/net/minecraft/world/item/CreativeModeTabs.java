// Stand-in for the game's net.minecraft.world.item.CreativeModeTabs: only what ralvetix calls.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> NATURAL_BLOCKS = createKey("natural_blocks");
    public static final ResourceKey<CreativeModeTab> TOOLS_AND_UTILITIES = createKey("tools_and_utilities");
    public static final ResourceKey<CreativeModeTab> COMBAT = createKey("combat");
    public static final ResourceKey<CreativeModeTab> SPAWN_EGGS = createKey("spawn_eggs");

    // Registers the vanilla tabs the mod's splice names; their contents come from the build-contents event.
    public static CreativeModeTab bootstrap(Registry<CreativeModeTab> registry) {
        // Only two tabs are registered in this stub; the game registers all of its tabs.
        Registry.register(registry, COMBAT, new CreativeModeTab());
        return Registry.register(registry, SPAWN_EGGS, new CreativeModeTab());
    }

    private static ResourceKey<CreativeModeTab> createKey(String name) {
        return ResourceKey.create(Registries.CREATIVE_MODE_TAB, ResourceLocation.withDefaultNamespace(name));
    }
}
