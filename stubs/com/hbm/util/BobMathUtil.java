// Stand-in for the base mod's com.hbm.util.BobMathUtil: only what ralvetix calls.
package com.hbm.util;

public final class BobMathUtil {
    private static final String[] UNITS = {"", "k", "M", "G", "T", "P", "E"};

    private BobMathUtil() {}

    // Toggles every half second, for blinking warnings.
    public static boolean getBlink() {
        return System.currentTimeMillis() % 1000 < 500;
    }

    // The number with a metric prefix and two decimals, e.g. 1250000 -> "1.25M".
    public static String getShortNumber(double value) {
        double abs = Math.abs(value);
        int unit = 0;
        while (abs >= 1000 && unit < UNITS.length - 1) {
            abs /= 1000;
            unit++;
        }
        if (unit == 0) return value == Math.floor(value) ? String.valueOf((long) value) : String.format(java.util.Locale.ROOT, "%.2f", value);
        return String.format(java.util.Locale.ROOT, "%.2f", Math.copySign(abs, value)) + UNITS[unit];
    }

    // Smooth piston stroke: the sine of the timer in radians.
    public static double sps(double x) {
        return Math.sin(Math.PI / 2 * Math.cos(x));
    }
}
