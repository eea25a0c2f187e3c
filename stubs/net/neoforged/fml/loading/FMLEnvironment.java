// Stand-in for the loader's net.neoforged.fml.loading.FMLEnvironment: only what ralvetix calls.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    // Set by the launcher before the mod is constructed.
    public static Dist dist = Dist.DEDICATED_SERVER;
}
