// Stand-in for the base mod's com.hbm.client.ModifierKeys: only what ralvetix calls.
package com.hbm.client;

public final class ModifierKeys {
    private ModifierKeys() {
    }

    // True while the details key (shift) is held; there is no keyboard here.
    public static boolean detailsHeld() {
        return false;
    }
}
