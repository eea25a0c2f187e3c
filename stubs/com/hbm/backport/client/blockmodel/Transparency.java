// Stand-in for the base mod's com.hbm.backport.client.blockmodel.Transparency: only what ralvetix calls.
package com.hbm.backport.client.blockmodel;

public enum Transparency {
    NONE,
    TRANSPARENT,
    TRANSLUCENT
}
