// Stand-in for the base mod's com.hbm.backport.TooltipDisplay: only what ralvetix calls.
package com.hbm.backport;

public record TooltipDisplay(boolean hideTooltip) {
    public static final TooltipDisplay DEFAULT = new TooltipDisplay(false);
}
