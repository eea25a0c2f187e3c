// Stand-in for Mojang's com.mojang.datafixers.kinds.K1: only what ralvetix calls.
package com.mojang.datafixers.kinds;

public interface K1 {
}
