/*
 * Two HUD draw callbacks that take the graphics extractor and the delta tracker. Each one returns
 * early unless the local player has its matching effect, which active checks. When the effect is
 * present it draws one textured blit.
 */
package com.ralvetix.client;

import com.hbm.backport.client.gui.GuiGraphicsExtractor;
import com.hbm.backport.client.rendertype.RenderPipelines;
import com.hbm.render.util.RenderScreenOverlay;
import com.ralvetix.potion.HbmPotionSpace;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.player.Player;

/**
 * Space-effect HUD overlays: the taint bar and the flashbang overlay.
 */
public final class SpaceEffectHud {

    /**
     * The public ids name the two overlays, while FLASHBANG_TEXTURE is the image that the
     * flashbang overlay stretches.
     */
    public static final ResourceLocation TAINT_BAR =
            ResourceLocation.fromNamespaceAndPath("ralvetix", "taint_bar");
    public static final ResourceLocation FLASHBANG =
            ResourceLocation.fromNamespaceAndPath("ralvetix", "flashbang");

    private static final ResourceLocation FLASHBANG_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("ralvetix", "textures/misc/overlay_flashbang.png");

    private SpaceEffectHud() {}

    /** The taint bar, drawn while the NITAN effect is active. */
    public static void taintBar(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        if (!active(HbmPotionSpace.NITAN.get())) return;
        // This draws an 81×12 region of the misc sheet, which is 256×256, starting at u=146, v=18.
        // It is placed 92 px left of centre and 41 px above the bottom, so a GUI 320 wide puts it
        // at x=68.
        graphics.blit(RenderPipelines.GUI_TEXTURED, RenderScreenOverlay.misc,
                graphics.guiWidth() / 2 - 92, graphics.guiHeight() - 41,
                146.0F, 18.0F, 81, 12, 256, 256);
    }

    /**
     * The flashbang image is stretched over the whole GUI. The region size and the texture size
     * are both the GUI size, so the entire image maps onto the screen.
     */
    public static void flashbang(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        if (!active(HbmPotionSpace.FLASHBANG.get())) return;
        graphics.blit(RenderPipelines.GUI_TEXTURED, FLASHBANG_TEXTURE,
                0, 0, 0.0F, 0.0F, graphics.guiWidth(), graphics.guiHeight(),
                graphics.guiWidth(), graphics.guiHeight());
    }

    /**
     * Returns false when there is no local player. wrapAsHolder turns the raw effect into the
     * registry holder that hasEffect takes.
     */
    private static boolean active(MobEffect effect) {
        Player player = Minecraft.getInstance().player;
        return player != null && player.hasEffect(
                BuiltInRegistries.MOB_EFFECT.wrapAsHolder(effect));
    }
}
