// Stand-in for the base mod's com.hbm.backport.ARGB: only what ralvetix calls.
package com.hbm.backport;

public final class ARGB {
    private ARGB() {}

    public static int alpha(int color) {
        return color >>> 24;
    }

    public static float alphaFloat(int color) {
        return alpha(color) / 255.0F;
    }

    public static float redFloat(int color) {
        return (color >> 16 & 0xFF) / 255.0F;
    }

    public static float greenFloat(int color) {
        return (color >> 8 & 0xFF) / 255.0F;
    }

    public static float blueFloat(int color) {
        return (color & 0xFF) / 255.0F;
    }

    public static int color(int alpha, int rgb) {
        return alpha << 24 | rgb & 0xFFFFFF;
    }

    /**
     * Rounds each channel here, so 0.5 gives 128, where vanilla ARGB floors to 127.
     */
    public static int colorFromFloat(float alpha, float red, float green, float blue) {
        return Math.round(alpha * 255.0F) << 24 | Math.round(red * 255.0F) << 16
                | Math.round(green * 255.0F) << 8 | Math.round(blue * 255.0F);
    }
}
