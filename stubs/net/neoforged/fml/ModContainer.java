// Stand-in for the loader's net.neoforged.fml.ModContainer: only what ralvetix calls.
package net.neoforged.fml;

import net.neoforged.neoforgespi.language.IModInfo;

public abstract class ModContainer {
    private final IModInfo modInfo;

    public ModContainer(IModInfo info) {
        this.modInfo = info;
    }

    public IModInfo getModInfo() {
        return modInfo;
    }
}
