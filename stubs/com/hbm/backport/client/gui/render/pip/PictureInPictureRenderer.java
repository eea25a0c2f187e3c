// Stand-in for the base mod's com.hbm.backport.client.gui.render.pip.PictureInPictureRenderer: only what ralvetix calls.
package com.hbm.backport.client.gui.render.pip;

import com.hbm.backport.client.core.SubmitNodeCollector;
import com.hbm.backport.client.gui.state.pip.PictureInPictureRenderState;
import com.mojang.blaze3d.vertex.PoseStack;

public abstract class PictureInPictureRenderer<T extends PictureInPictureRenderState> implements AutoCloseable {
    protected PictureInPictureRenderer() {
    }

    public abstract Class<T> getRenderStateClass();

    protected abstract void renderToTexture(T state, PoseStack poseStack, SubmitNodeCollector collector);

    protected abstract String getTextureLabel();

    protected float getTranslateY(int height, int guiScale) {
        return height / 2.0F;
    }

    /**
     * This stub holds no textures and frees nothing, unlike the game's renderer, which closes the
     * textures it draws into.
     */
    @Override
    public void close() {
    }
}
