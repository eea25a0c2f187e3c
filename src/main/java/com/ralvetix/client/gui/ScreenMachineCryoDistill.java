/*
 * Draws the cryogenic distiller screen each frame with a white title. It shows a power bar scaled
 * against 1,000,000, and five fluid tanks whose bars are drawn first and whose tooltips follow,
 * all read from the menu and block entity.
 */
package com.ralvetix.client.gui;

import com.hbm.backport.client.gui.GuiGraphicsExtractor;
import com.hbm.backport.client.rendertype.RenderPipelines;
import com.hbm.client.gui.ScreenInfoContainer;
import com.ralvetix.blockentity.machine.BlockEntityMachineCryoDistill;
import com.ralvetix.inventory.container.MenuMachineCryoDistill;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class ScreenMachineCryoDistill extends ScreenInfoContainer<MenuMachineCryoDistill> {

    private static final ResourceLocation TEXTURE =
        ResourceLocation.fromNamespaceAndPath("ralvetix", "textures/gui/processing/gui_cryodistill.png");

    /**
     * Bars run from y 18 to 70, since BOTTOM - HEIGHT equals the literal 18 used for the tanks and
     * the power tooltip.
     */
    private static final int BOTTOM = 70;
    private static final int HEIGHT = 52;
    private static final int WIDTH = 16;

    private static final int POWER_X = 26;

    /**
     * Five tank columns indexed alongside cryo.tanks, which must hold at least five entries.
     */
    private static final int[] TANK_X = { 44, 80, 98, 116, 134 };

    public ScreenMachineCryoDistill(final MenuMachineCryoDistill menu, final Inventory inventory, final Component component) {
        super(menu, inventory, component, 176, 238);
        this.titleLabelY = 5;
        // With an image height of 238, this puts the inventory label at y 144.
        this.inventoryLabelY = this.imageHeight - 96 + 2;
    }

    protected int titleColor() {
        return 0xFFFFFFFF;
    }

    @Override
    protected void extractLabels(final GuiGraphicsExtractor graphics, final int mouseX, final int mouseY) {
        graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, 0, 0, 0, 0, this.imageWidth, this.imageHeight, 256, 256);

        long power = this.menu.getPower();
        // For example, 500,000 power gives a 26 px bar; the product is computed in long before
        // dividing.
        int sel = (int) (power * HEIGHT / 1000000L);
        if (sel > 0) graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, POWER_X, BOTTOM - sel, 176, HEIGHT - sel, WIDTH, sel, 256, 256);

        BlockEntityMachineCryoDistill cryo = this.menu.blockEntity();
        for (int i = 0; i < TANK_X.length; i++) {
            this.drawFluidBar(graphics, TANK_X[i], 18, WIDTH, HEIGHT, cryo.tanks[i]);
        }

        for (int i = 0; i < TANK_X.length; i++) {
            this.drawFluidGaugeInfo(graphics, mouseX, mouseY, TANK_X[i], 18, WIDTH, HEIGHT, cryo.tanks[i]);
        }

        this.drawElectricityInfo(graphics, mouseX, mouseY, POWER_X, 18, WIDTH, HEIGHT, power, 1000000L);

        super.extractLabels(graphics, mouseX, mouseY);
    }
}
