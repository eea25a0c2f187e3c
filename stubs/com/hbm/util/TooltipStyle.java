// Stand-in for the base mod's com.hbm.util.TooltipStyle: only what ralvetix calls.
package com.hbm.util;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public final class TooltipStyle {
    private TooltipStyle() {}

    // The text split into one component per line ("\n" or a literal "$" breaks a line).
    public static List<Component> lines(Component text) {
        List<Component> lines = new ArrayList<>();
        for (String line : text.getString().split("\\$|\n")) lines.add(Component.literal(line));
        return lines;
    }

    public static Component holdDetails() {
        return Component.translatable("desc.tooltip.hold", "LSHIFT");
    }
}
