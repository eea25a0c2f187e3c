// Stand-in for the loader's net.neoforged.neoforge.common.NeoForgeMod: only what ralvetix calls.
package net.neoforged.neoforge.common;

public class NeoForgeMod {
    private static boolean enableMilkFluid;

    public static void enableMilkFluid() {
        enableMilkFluid = true;
    }
}
