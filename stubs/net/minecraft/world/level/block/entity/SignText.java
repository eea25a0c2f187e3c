// Stand-in for the game's net.minecraft.world.level.block.entity.SignText: only what ralvetix calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.network.chat.Component;

public class SignText {
    private final Component[] messages;

    public SignText() {
        this(new Component[] {Component.empty(), Component.empty(), Component.empty(), Component.empty()});
    }

    private SignText(Component[] messages) {
        this.messages = messages;
    }

    public Component getMessage(int index, boolean filtered) {
        // Ignores filtered; the game returns the filtered line instead.
        return messages[index];
    }
}
