// Stand-in for the loader's net.neoforged.fml.ModList: only what ralvetix calls.
package net.neoforged.fml;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    // Filled by the launcher, one container per loaded mod id.
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    public static ModList get() {
        return INSTANCE;
    }

    public void add(ModContainer container) {
        mods.put(container.getModInfo().getModId(), container);
    }

    public boolean isLoaded(String modTarget) {
        return mods.containsKey(modTarget);
    }

    public Optional<? extends ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(mods.get(modId));
    }
}
