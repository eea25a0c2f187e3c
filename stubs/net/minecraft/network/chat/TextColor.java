// Stand-in for the game's net.minecraft.network.chat.TextColor: only what ralvetix calls.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class TextColor {
    private final int value;

    private TextColor(int value) {
        this.value = value;
    }

    public static TextColor fromLegacyFormat(ChatFormatting formatting) {
        Integer color = formatting.getColor();
        return color == null ? null : new TextColor(color);
    }

    public static TextColor fromRgb(int color) {
        return new TextColor(color & 0xFFFFFF);
    }

    public int getValue() {
        return value;
    }

    /**
     * The game's toString gives the name or hex.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof TextColor t && t.value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }
}
