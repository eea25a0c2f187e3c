// Stand-in for the base mod's com.hbm.backport.Orientation: only what ralvetix calls.
package com.hbm.backport;

public final class Orientation {
    private Orientation() {}
}
