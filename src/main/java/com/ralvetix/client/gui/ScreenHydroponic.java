/*
 * Draws the hydroponic bay screen each frame from menu and block-entity state. This covers the
 * background, a power bar and lamp, a fertilizer bar, two fluid tanks with tooltips, and a hint
 * over the empty fertilizer slot that cycles through the accepted fertilizers.
 */
package com.ralvetix.client.gui;

import com.hbm.backport.client.gui.GuiGraphicsExtractor;
import com.hbm.backport.client.rendertype.RenderPipelines;
import com.hbm.client.gui.GUIElements;
import com.hbm.client.gui.ScreenInfoContainer;
import com.ralvetix.blockentity.machine.BlockEntityHydroponic;
import com.ralvetix.inventory.container.MenuHydroponic;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public class ScreenHydroponic extends ScreenInfoContainer<MenuHydroponic> {

    private static final ResourceLocation TEXTURE =
        ResourceLocation.fromNamespaceAndPath("ralvetix", "textures/gui/machine/gui_hydrobay.png");

    /**
     * Tank geometry is shared by the fluid bars and their tooltips. The power bar reuses TANK_TOP
     * and WIDTH for its tooltip area.
     */
    private static final int TANK_TOP = 18;
    private static final int TANK_HEIGHT = 52;
    private static final int WIDTH = 16;
    private static final int[] TANK_X = { 13, 31 };
    private static final int POWER_X = 147;
    /**
     * The power bar grows upward from y 52 and is at most 34 px tall, so its tooltip area spans y
     * 18..52.
     */
    private static final int POWER_BOTTOM = 52;
    private static final int POWER_HEIGHT = 34;

    public ScreenHydroponic(final MenuHydroponic menu, final Inventory inventory, final Component component) {
        super(menu, inventory, component, 176, 186);
        this.titleLabelY = 5;
        // With an image height of 186, this places the inventory label at y 92.
        this.inventoryLabelY = this.imageHeight - 96 + 2;
    }

    protected int titleCenterX() {
        return 97;
    }

    @Override
    protected void extractLabels(final GuiGraphicsExtractor graphics, final int mouseX, final int mouseY) {
        graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, 0, 0, 0, 0, this.imageWidth, this.imageHeight, 256, 256);

        long power = this.menu.getPower();
        // Power maps onto 34 px against a 2000 maximum, multiplying before dividing in long
        // arithmetic. For example, 1000 power gives 17 px.
        int selPower = (int) (power * POWER_HEIGHT / 2000L);
        // The source v of POWER_HEIGHT - selPower takes the lower part of the full-bar sprite, so
        // the filled part stays bottom-aligned.
        if (selPower > 0) graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, POWER_X, POWER_BOTTOM - selPower, 176, POWER_HEIGHT - selPower, WIDTH, selPower, 256, 256);

        // fertilizer bar, mapped to 0..32 px
        int fill = this.menu.getFertilizer() * 32 / 200;
        // Fertilizer 0..200 maps to 0..32 px, growing up from y 69; for example, 100 gives 16 px.
        // Because of integer division, amounts below 7 draw nothing.
        if (fill > 0) graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, 102, 69 - fill, 192, 32 - fill, 6, fill, 256, 256);

        // power indicator lamp
        if (power >= 200L) {
            // The lamp lights at 200 power, one tenth of the 2000 capacity.
            graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, 151, 4, 176, POWER_HEIGHT, 9, 12, 256, 256);
        }

        BlockEntityHydroponic be = this.menu.blockEntity();
        // Tanks are indexed in step with TANK_X, so be.tanks must hold at least two entries.
        for (int i = 0; i < TANK_X.length; i++) {
            this.drawFluidBar(graphics, TANK_X[i], TANK_TOP, WIDTH, TANK_HEIGHT, be.tanks[i]);
        }

        for (int i = 0; i < TANK_X.length; i++) {
            this.drawFluidGaugeInfo(graphics, mouseX, mouseY, TANK_X[i], TANK_TOP, WIDTH, TANK_HEIGHT, be.tanks[i]);
        }

        this.drawElectricityInfo(graphics, mouseX, mouseY, POWER_X, TANK_TOP, WIDTH, POWER_HEIGHT, power, 2000L);

        super.extractLabels(graphics, mouseX, mouseY);
    }

    @Override
    public void extractRenderState(final GuiGraphicsExtractor graphics, final int mouseX, final int mouseY, final float partialTicks) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTicks);
        // Slot 1 is the one checked for the fertilizer hint.
        Slot slot = this.menu.getSlot(1);
        // The hint shows only when the cursor carries nothing, the slot is empty and the mouse is
        // over its 16×16 area.
        if (this.menu.getCarried().isEmpty() && !slot.hasItem() && this.isHovering(slot.x, slot.y, 16, 16, mouseX, mouseY)) {
            GUIElements.drawCyclingStackText(graphics, this.font, null, BlockEntityHydroponic.validFertilizers(), mouseX, mouseY, this.width, this.height);
        }
    }
}
