// Stand-in for the base mod's com.hbm.backport.client.blockmodel.Uv: only what ralvetix calls.
package com.hbm.backport.client.blockmodel;

public final class Uv {
    private Uv() {
    }

    public static long pack(float u, float v) {
        return (long) Float.floatToRawIntBits(u) << 32 | Float.floatToRawIntBits(v) & 0xFFFFFFFFL;
    }
}
