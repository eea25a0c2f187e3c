// Stand-in for the game's net.minecraft.server.packs.resources.Resource: only what ralvetix calls.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens its stream from the given supplier; the pack id passed in is not kept, unlike the game's
 * Resource, which records its source pack.
 */
public class Resource {
    private final IoSupplier<InputStream> streamSupplier;

    public Resource(String sourcePackId, IoSupplier<InputStream> streamSupplier) {
        this.streamSupplier = streamSupplier;
    }

    public InputStream open() throws IOException {
        return streamSupplier.get();
    }
}
