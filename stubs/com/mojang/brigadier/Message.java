// Stand-in for Mojang's com.mojang.brigadier.Message: only what ralvetix calls.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
