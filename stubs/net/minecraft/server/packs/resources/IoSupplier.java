// Stand-in for the game's net.minecraft.server.packs.resources.IoSupplier: only what ralvetix calls.
package net.minecraft.server.packs.resources;

import java.io.IOException;

@FunctionalInterface
public interface IoSupplier<T> {
    T get() throws IOException;
}
