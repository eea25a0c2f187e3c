// Stand-in for the loader's net.neoforged.neoforge.registries.DataPackRegistryEvent: only what the base mod calls.
package net.neoforged.neoforge.registries;

import com.mojang.serialization.Codec;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import org.jetbrains.annotations.Nullable;

public abstract class DataPackRegistryEvent extends Event implements IModBusEvent {
    // Posted once on the mod bus: each registry declared here is loaded from the data packs with the worlds.
    public static final class NewRegistry extends DataPackRegistryEvent {
        private final List<RegistryDataLoader.RegistryData<?>> registries = new ArrayList<>();

        public <T> void dataPackRegistry(ResourceKey<Registry<T>> registryKey, Codec<T> codec, @Nullable Codec<T> networkCodec) {
            // Ignores networkCodec; the loader syncs to clients only when it's non-null.
            registries.add(new RegistryDataLoader.RegistryData<>(registryKey, codec));
        }

        public List<RegistryDataLoader.RegistryData<?>> registries() {
            return registries;
        }
    }
}
