// Stand-in for the base mod's com.hbm.client.gui.ScreenMachineSILEX: only what ralvetix calls.
package com.hbm.client.gui;

public final class ScreenMachineSILEX {
    private ScreenMachineSILEX() {
    }
}
