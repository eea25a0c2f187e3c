// Stand-in for the game's net.minecraft.SharedConstants: only what ralvetix calls.
package net.minecraft;

public class SharedConstants {
    /**
     * The name is fixed here, while the game reads its version from bundled version data.
     */
    private static final WorldVersion CURRENT_VERSION = () -> "1.21.1";

    public static WorldVersion getCurrentVersion() {
        return CURRENT_VERSION;
    }
}
