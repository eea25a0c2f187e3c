// Stand-in for the game's net.minecraft.core.DefaultedRegistry: only what ralvetix calls.
package net.minecraft.core;

public interface DefaultedRegistry<T> extends Registry<T> {
}
