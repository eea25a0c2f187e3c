// Stand-in for Mojang's com.mojang.datafixers.kinds.Applicative: only what ralvetix calls.
package com.mojang.datafixers.kinds;

import java.util.List;
import java.util.function.Function;

public interface Applicative<F extends K1, Mu extends Applicative.Mu> {
    // Combines the given values into one by applying fn to all of them (stands in for ap2..apN).
    <R> App<F, R> apN(List<? extends App<F, ?>> values, Function<Object[], R> fn);

    interface Mu {
    }
}
