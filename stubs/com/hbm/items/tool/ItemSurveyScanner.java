// Stand-in for the base mod's com.hbm.items.tool.ItemSurveyScanner: only what ralvetix calls.
package com.hbm.items.tool;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.world.level.block.Block;

public final class ItemSurveyScanner {
    private static final List<Line> LINES = new ArrayList<>();

    private ItemSurveyScanner() {}

    public static void alias(Supplier<? extends Block> block, Deposit deposit) {
        deposit.blocks.add(block);
    }

    public static void addLine(String key, ChatFormatting color, List<Supplier<? extends Block>> blocks) {
        LINES.add(new Line(key, color, List.copyOf(blocks)));
    }

    public record Line(String key, ChatFormatting color, List<Supplier<? extends Block>> blocks) {}

    public enum Deposit {
        OIL,
        BEDROCK_OIL;

        final List<Supplier<? extends Block>> blocks = new ArrayList<>();
    }
}
