// Stand-in for the game's net.minecraft.world.item.Rarity: only what ralvetix calls.
package net.minecraft.world.item;

import net.minecraft.ChatFormatting;

public enum Rarity {
    COMMON(ChatFormatting.WHITE),
    UNCOMMON(ChatFormatting.YELLOW),
    /**
     * This stub has no EPIC, unlike the game.
     */
    RARE(ChatFormatting.AQUA);

    private final ChatFormatting color;

    Rarity(ChatFormatting color) {
        this.color = color;
    }

    public ChatFormatting color() {
        return this.color;
    }
}
