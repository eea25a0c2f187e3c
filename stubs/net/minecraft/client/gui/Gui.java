// Stand-in for the game's net.minecraft.client.gui.Gui: only what ralvetix calls.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class Gui {
    public int rightHeight = 39;

    public Gui(Minecraft minecraft) {
    }
}
