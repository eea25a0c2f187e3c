// Stand-in for the game's net.minecraft.client.gui.Font: only what ralvetix calls.
package net.minecraft.client.gui;

public class Font {

    // Glyph advances of the default bitmap font for the common narrow characters; others are 6.
    public int width(String text) {
        int width = 0;
        // § codes count as glyphs, while the game skips them.
        for (int i = 0; i < text.length(); i++) {
            width += switch (text.charAt(i)) {
                case 'i', '!', ',', '.', ':', ';', '|', '\'' -> 2;
                case 'l', '`' -> 3;
                case ' ', 'I', 't', '[', ']', '(', ')', '"', '*' -> 4;
                case 'f', 'k', '<', '>', '{', '}' -> 5;
                default -> 6;
            };
        }
        return width;
    }
}
