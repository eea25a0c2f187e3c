package com.ralvetix.dim.legacy;

/** The old table-driven sine and cosine, so legacy generators keep their exact shapes. */
public final class LegacyMath {

    /**
     * One full turn in 65536 steps.
     */
    private static final float[] SIN = new float[65536];

    static {
        for (int i = 0; i < SIN.length; i++) SIN[i] = (float) Math.sin(i * Math.PI * 2.0D / 65536.0D);
    }

    private LegacyMath() {}

    public static float sin(float value) {
        // 10430.378 is 65536 / 2π, so π/2 maps to index 16384. The mask wraps negative and large
        // angles into the table: -π/2 lands on 49152.
        return SIN[(int) (value * 10430.378F) & 65535];
    }

    public static float cos(float value) {
        // A quarter turn of the table ahead of the sine.
        return SIN[(int) (value * 10430.378F + 16384.0F) & 65535];
    }
}
