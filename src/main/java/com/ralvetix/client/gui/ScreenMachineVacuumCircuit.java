/*
 * Draws the vacuum circuit station's screen: the background, a power bar that grows upward and is
 * scaled by the menu's maximum power, a progress arrow, and a ready light shown when stored power
 * covers the machine's consumption. It also draws an info button whose tooltip lists the SPEED and
 * POWER upgrades, and an electricity tooltip over the full bar area. All values come from the menu
 * each frame, and the inherited labels are drawn last.
 */
package com.ralvetix.client.gui;

import com.hbm.backport.client.gui.GuiGraphicsExtractor;
import com.hbm.backport.client.rendertype.RenderPipelines;
import com.hbm.blockentity.IUpgradeInfoProvider;
import com.hbm.client.gui.ScreenInfoContainer;
import com.hbm.items.machine.upgrade.UpgradeType;
import com.ralvetix.inventory.container.MenuMachineVacuumCircuit;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class ScreenMachineVacuumCircuit extends ScreenInfoContainer<MenuMachineVacuumCircuit> {

    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("ralvetix",
            "textures/gui/processing/gui_vac_cir_station.png");

    // Power bar: bottom-anchored crop, width 16, height 52, bottom edge at (143, 70)
    private static final int POWER_X = 143, POWER_BOTTOM = 70;
    private static final int POWER_W = 16, POWER_H = 52;

    // Progress arrow (U=192, V=0, W=33, H=14)
    private static final int PROG_X = 63, PROG_Y = 28;
    private static final int PROG_U = 192, PROG_V = 0, PROG_W = 33, PROG_H = 14;

    // Ready indicator (U=176, V=52, W=9, H=12) at (146, 4)
    private static final int READY_X = 146, READY_Y = 4;
    private static final int READY_U = 176, READY_V = 52, READY_W = 9, READY_H = 12;

    // Upgrade slot: shown as an info button, with the installed upgrades in the tooltip
    private static final int UPGRADE_X = 78, UPGRADE_Y = 76;
    private static final int UPGRADE_W = 8, UPGRADE_H = 8;

    public ScreenMachineVacuumCircuit(MenuMachineVacuumCircuit menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, 176, 204);
        this.titleLabelY = 6;
        // 204 - 96 + 2 puts the inventory label at y = 110.
        this.inventoryLabelY = this.imageHeight - 96 + 2;
    }

    /**
     * Returns 176 / 2 - 18 = 70, a point 18 px left of the screen's middle.
     */
    protected int titleCenterX() { return this.imageWidth / 2 - 18; }

    @Override
    protected void extractLabels(GuiGraphicsExtractor context, int mouseX, int mouseY) {
        context.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, 0, 0, 0, 0, this.imageWidth, this.imageHeight, 256, 256);

        long power = menu.getPower();
        long cap = menu.getMaxPower();

        // Power bar (bottom-anchored crop)
        int fill = (int) (power * POWER_H / Math.max(cap, 1));
        if(fill > 0) {
            // Both the screen y and the texture V move up by fill, so the bottom rows of the
            // sprite line up. For 26 px, sprite rows 26 to 51 are drawn at y 44 to 69.
            context.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, POWER_X, POWER_BOTTOM - fill,
                    176, POWER_H - fill, POWER_W, fill, 256, 256);
        }

        // Progress arrow
        int progress = menu.getProgress() * PROG_W / Math.max(menu.getProcessTime(), 1);
        if(progress > 0) {
            context.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, PROG_X, PROG_Y, PROG_U, PROG_V, progress, PROG_H, 256, 256);
        }

        // Ready indicator
        if(power >= menu.getConsumption()) {
            context.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, READY_X, READY_Y, READY_U, READY_V, READY_W, READY_H, 256, 256);
        }

        // Upgrade info button
        drawInfoPanel(context, UPGRADE_X, UPGRADE_Y, UPGRADE_W, UPGRADE_H, 8);

        // The tooltip area starts at 70 - 52 = 18 and covers the whole bar, whatever its fill.
        drawElectricityInfo(context, mouseX, mouseY, POWER_X, POWER_BOTTOM - POWER_H, POWER_W, POWER_H, power, cap);

        // Upgrade slot tooltip
        IUpgradeInfoProvider upgrades = (IUpgradeInfoProvider) menu.blockEntity();
        drawCustomInfoStat(context, mouseX, mouseY, UPGRADE_X, UPGRADE_Y, UPGRADE_W, UPGRADE_H, UPGRADE_X, UPGRADE_Y,
                upgradeInfo(upgrades, new UpgradeType[] { UpgradeType.SPEED, UpgradeType.POWER }));

        super.extractLabels(context, mouseX, mouseY);
    }
}
