// Stand-in for the game's net.minecraft.client.Options: only what ralvetix calls.
package net.minecraft.client;

import java.io.File;

public class Options {
    private final OptionInstance<ParticleStatus> particles = new OptionInstance<>(ParticleStatus.ALL);
    public boolean hideGui;

    /**
     * Nothing is read from workingDirectory here, while the game loads its options file from
     * there.
     */
    public Options(Minecraft minecraft, File workingDirectory) {
    }

    public OptionInstance<ParticleStatus> particles() {
        return particles;
    }
}
