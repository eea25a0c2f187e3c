// Stand-in for the base mod's com.hbm.client.gui.GUIElements: only what ralvetix calls.
package com.hbm.client.gui;

import com.hbm.backport.client.gui.GuiGraphicsExtractor;
import java.util.List;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;

public final class GUIElements {
    private GUIElements() {
    }

    // A tooltip listing the stacks, with the one for the current second highlighted; drawing does nothing here.
    public static void drawCyclingStackText(GuiGraphicsExtractor graphics, Font font, @Nullable Component header,
                                            List<ItemStack> stacks, int mouseX, int mouseY, int width, int height) {
    }
}
