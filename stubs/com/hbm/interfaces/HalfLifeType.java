// Stand-in for the base mod's com.hbm.interfaces.HalfLifeType: only what ralvetix calls.
package com.hbm.interfaces;

// The unit a half-life is given in.
public enum HalfLifeType {
    SHORT,
    MEDIUM,
    LONG
}
