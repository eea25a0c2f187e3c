// Stand-in for the base mod's com.hbm.backport.random.Weighted: only what ralvetix calls.
package com.hbm.backport.random;

public record Weighted<T>(T value, int weight) {}
