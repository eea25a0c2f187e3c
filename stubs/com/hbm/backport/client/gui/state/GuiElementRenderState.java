// Stand-in for the base mod's com.hbm.backport.client.gui.state.GuiElementRenderState: only what ralvetix calls.
package com.hbm.backport.client.gui.state;

import com.hbm.backport.client.gui.render.TextureSetup;
import com.hbm.backport.client.rendertype.RenderPipeline;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import org.jetbrains.annotations.Nullable;

public interface GuiElementRenderState {
    void buildVertices(VertexConsumer consumer);

    RenderPipeline pipeline();

    TextureSetup textureSetup();

    @Nullable ScreenRectangle scissorArea();

    @Nullable ScreenRectangle bounds();
}
