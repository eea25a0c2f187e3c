/*
 * Draws the space oxygen level as air icons in the vanilla air row, plus a gauge for a worn oxygen
 * tank. vanillaAirTop finds where the vanilla row sits, and replacesAir says when this HUD takes
 * that row. render draws the icons, then the gauge above them, and returns the pixels used so
 * callers can stack rows on top. The gauge is queued as a Gauge render state that later emits two
 * untextured quads.
 */
package com.ralvetix.client;

import com.hbm.backport.client.gui.GuiBounds;
import com.hbm.backport.client.gui.GuiGraphicsExtractor;
import com.hbm.backport.client.gui.render.TextureSetup;
import com.hbm.backport.client.gui.state.GuiElementRenderState;
import com.hbm.backport.client.rendertype.RenderPipeline;
import com.hbm.backport.client.rendertype.RenderPipelines;
import com.hbm.render.util.Vertices;
import com.ralvetix.handler.atmosphere.SpaceLivingProps;
import com.ralvetix.items.armor.ArmorUtilSpace;
import com.ralvetix.items.armor.ItemModOxy;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2f;
import org.joml.Matrix3x2fc;
import org.jspecify.annotations.Nullable;

/**
 * Oxygen HUD: replaces the vanilla air row with the space oxygen level as air icons, plus a gauge
 * for a worn oxygen tank.
 */
public final class SpaceOxygenHud {

    private static final ResourceLocation AIR = ResourceLocation.withDefaultNamespace("hud/air");
    private static final ResourceLocation AIR_POPPING =
            ResourceLocation.withDefaultNamespace("hud/air_bursting");

    private SpaceOxygenHud() {}

    /**
     * The y that the vanilla air row takes for {@code player}, moved up by extra vehicle-health rows.
     */
    public static int vanillaAirTop(Player player, int guiHeight) {
        int health = 0;
        if (player.getVehicle() instanceof LivingEntity mount && mount.showVehicleHealth()) {
            // The mount's health in hearts is its max health rounded to the nearest point and
            // halved, capped at 30.
            health = Math.min((int) (mount.getMaxHealth() + 0.5F) / 2, 30);
        }
        // Each ten hearts need a row. For example, a max health of 53 gives 53/2=26, so 3 rows,
        // and the air row moves up 20 px.
        final int rows = (int) Math.ceil(health / 10.0);
        return guiHeight - 49 - Math.max(0, rows - 1) * 10;
    }

    /**
     * Whether this HUD owns the vanilla air row outright.
     */
    public static boolean replacesAir(Player player) {
        // The row belongs to this HUD whenever oxygen is below 100 or any oxygen tank is worn.
        return SpaceLivingProps.getOxy(player) < 100 || !ArmorUtilSpace.getOxygenTank(player).isEmpty();
    }

    /**
     * Draws the air icons and the tank gauge right-to-left from {@code right} at {@code top}; returns the pixels taken upwards.
     */
    public static int render(GuiGraphicsExtractor graphics, Player player, int right, int top) {
        int taken = 0;
        final int air = SpaceLivingProps.getOxy(player);
        // At 100 or more, no icons are drawn and no height is taken.
        if (air < 100) {
            // For air 41, full = ceil(3.9) = 4 and partial = ceil(4.1) - 4 = 1, so the row shows
            // four full icons and one bursting icon. For air 45, both ceil terms give 5, so no
            // icon is bursting. For air 0, no icons are drawn.
            final int full = Mth.ceil((air - 2) * 10.0 / 100);
            final int partial = Mth.ceil(air * 10.0 / 100) - full;
            for (int i = 0; i < full + partial; i++) {
                // The icons are 9 px wide on an 8 px stride and run right to left, with the first
                // at right-9.
                graphics.blitSprite(RenderPipelines.GUI_TEXTURED, i < full ? AIR : AIR_POPPING,
                        right - i * 8 - 9, top, 9, 9);
            }
            taken += 10;
        }
        final ItemStack tank = ArmorUtilSpace.getOxygenTank(player);
        // The gauge only appears for an ItemModOxy tank, and other tank items are skipped.
        if (!tank.isEmpty() && tank.getItem() instanceof ItemModOxy oxy) {
            // The cast to float makes this a real division, giving the tank's fill fraction.
            final float fraction = (float) oxy.getFuel(tank) / oxy.getMaxFuel();
            // The gauge sits above the icon row when that row was drawn, or 3 px below top when it
            // was not.
            final float gaugeTop = top - taken + 3;
            final Matrix3x2f pose = graphics.pose().matrix2d();
            // The bounds are an 83×6 box that covers the backing quad, mapped through the current
            // pose.
            graphics.guiRenderState.addGuiElement(new Gauge(pose, right, gaugeTop, fraction,
                    GuiBounds.transformMaxBounds(new ScreenRectangle(right - 82, (int) gaugeTop - 1, 83, 6),
                            (Matrix3x2fc) pose)));
            taken += 6;
        }
        return taken;
    }

    /**
     * One gauge: grey backing and a coloured bar scaled by {@code fill}.
     */
    private record Gauge(Matrix3x2fc pose, float right, float top, float fill,
                         ScreenRectangle bounds) implements GuiElementRenderState {

        @Override
        public void buildVertices(VertexConsumer buffer) {
            // The grey backing runs from right-81.5 to right+0.5 and from top-0.5 to top+4.5. This
            // leaves a half-pixel border around the 81×4 bar.
            final int back = rgb(0.25f, 0.25f, 0.25f);
            Vertices.emit(buffer, pose, right - 81.5f, top - 0.5f, back);
            Vertices.emit(buffer, pose, right - 81.5f, top + 4.5f, back);
            Vertices.emit(buffer, pose, right + 0.5f, top + 4.5f, back);
            Vertices.emit(buffer, pose, right + 0.5f, top - 0.5f, back);
            // The colour runs from red when the tank is empty to cyan when it is full. The bar's
            // width is 81 × fill, and it grows leftwards from right.
            final int bar = rgb(1 - fill, fill, fill);
            Vertices.emit(buffer, pose, right - 81 * fill, top, bar);
            Vertices.emit(buffer, pose, right - 81 * fill, top + 4, bar);
            Vertices.emit(buffer, pose, right, top + 4, bar);
            Vertices.emit(buffer, pose, right, top, bar);
        }

        /** Opaque packed colour from 0..1 channels. */
        private static int rgb(float r, float g, float b) {
            // Each channel is scaled to 0–255 and truncated, and alpha is forced to opaque. The
            // shifts bind tighter than the ors.
            return 0xff000000 | (int) (r * 255.0F) << 16 | (int) (g * 255.0F) << 8 | (int) (b * 255.0F);
        }

        @Override
        public RenderPipeline pipeline() {
            // The plain GUI pipeline is used with no texture, because the quads carry only vertex
            // colour.
            return RenderPipelines.GUI;
        }

        @Override
        public TextureSetup textureSetup() {
            return TextureSetup.noTexture();
        }

        @Override
        public @Nullable ScreenRectangle scissorArea() {
            // No scissor area is set, so the gauge is not clipped.
            return null;
        }
    }
}
