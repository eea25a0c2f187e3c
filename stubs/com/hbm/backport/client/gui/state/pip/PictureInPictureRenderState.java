// Stand-in for the base mod's com.hbm.backport.client.gui.state.pip.PictureInPictureRenderState: only what ralvetix calls.
package com.hbm.backport.client.gui.state.pip;

import net.minecraft.client.gui.navigation.ScreenRectangle;
import org.jetbrains.annotations.Nullable;

public interface PictureInPictureRenderState {
    int x0();

    int x1();

    int y0();

    int y1();

    float scale();

    @Nullable ScreenRectangle scissorArea();

    @Nullable ScreenRectangle bounds();
}
