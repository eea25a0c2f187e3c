// Stand-in for Mojang's com.mojang.brigadier.ImmutableStringReader: only what ralvetix calls.
package com.mojang.brigadier;

public interface ImmutableStringReader {
    String getString();

    int getCursor();

    String getRemaining();

    boolean canRead(int length);

    boolean canRead();

    char peek();
}
