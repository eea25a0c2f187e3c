// Stand-in for the loader's net.neoforged.neoforgespi.language.IModInfo: only what ralvetix calls.
package net.neoforged.neoforgespi.language;

import java.lang.module.ModuleDescriptor;

public interface IModInfo {
    String getModId();

    ModuleDescriptor.Version getVersion();
}
