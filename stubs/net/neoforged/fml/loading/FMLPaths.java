// Stand-in for the loader's net.neoforged.fml.loading.FMLPaths: the game directory and its config folder.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR(""),
    CONFIGDIR("config");

    // Set by the launcher (--gameDir) before the mods are constructed; the working directory without it.
    static Path gameDir = Path.of("");

    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    /**
     * The path can be relative here; the loader's paths are absolute.
     */
    public Path get() {
        return gameDir.resolve(relative);
    }
}
