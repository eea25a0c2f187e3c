// Stand-in for the base mod's com.hbm.backport.client.gui.input.MouseButtonEvent: only what ralvetix calls.
package com.hbm.backport.client.gui.input;

public record MouseButtonEvent(double x, double y, int button) {
}
