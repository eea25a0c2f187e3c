/*
 * Draws the milk reformer's screen each frame: the background, a power bar, four fluid bars with
 * their hover tooltips, an electricity tooltip, and then the inherited labels. Entry i of
 * TANK_BARS and entry i of TANK_INFO both read be.tanks[i], so the two tables stay paired by index
 * with the machine's tanks.
 */
package com.ralvetix.client.gui;

import com.hbm.backport.client.gui.GuiGraphicsExtractor;
import com.hbm.backport.client.rendertype.RenderPipelines;
import com.hbm.client.gui.ScreenInfoContainer;
import com.ralvetix.blockentity.machine.BlockEntityMachineMilkReformer;
import com.ralvetix.inventory.container.MenuMachineMilkReformer;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class ScreenMachineMilkReformer extends ScreenInfoContainer<MenuMachineMilkReformer> {

    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("ralvetix",
            "textures/gui/processing/gui_milk_reformer.png");

    // Power bar (U=176, V=6, W=63, H=6)
    private static final int POWER_X = 98, POWER_Y = 13;
    private static final int POWER_U = 176, POWER_V = 6, POWER_W = 63, POWER_H = 6;
    /**
     * The power bar and its tooltip both measure the menu's power against this fixed cap, not
     * against a value read from the machine.
     */
    private static final long POWER_MAX = 1_000_000;

    // Tank bars: {x, y, w, h}
    private static final int[][] TANK_BARS = {
            {50, 32, 5, 30},
            {101, 53, 3, 10},
            {128, 53, 3, 10},
            {155, 53, 3, 10}
    };

    // Fluid info tooltip regions (x, y, w, h)
    private static final int[][] TANK_INFO = {
            {45, 38, 16, 29}, {90, 55, 21, 10}, {117, 55, 21, 10}, {143, 55, 21, 10}
    };

    public ScreenMachineMilkReformer(MenuMachineMilkReformer menu, Inventory inventory, Component title) {
        super(menu, inventory, title, 176, 238);
        // 238 - 96 + 2 puts the inventory label at y = 144.
        this.inventoryLabelY = this.imageHeight - 96 + 2;
    }

    protected boolean drawTitle() { return false; }

    @Override
    protected void extractLabels(GuiGraphicsExtractor context, int mouseX, int mouseY) {
        context.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, 0, 0, 0, 0, this.imageWidth, this.imageHeight, 256, 256);

        // Power bar
        long power = menu.getPower();
        // Multiplying before dividing, in long, keeps precision: 500,000 power gives 500,000 * 63
        // / 1,000,000 = 31 px.
        int fill = (int) (power * POWER_W / POWER_MAX);
        // Power below 15,874 rounds down to 0 px, so no blit is made at all.
        if(fill > 0) {
            context.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, POWER_X, POWER_Y, POWER_U, POWER_V, fill, POWER_H, 256, 256);
        }

        // Tank bars and info
        BlockEntityMachineMilkReformer be = menu.blockEntity();
        // Each bar index is also used as a tank index, so the block entity needs at least four
        // tanks.
        for(int i = 0; i < TANK_BARS.length; i++) {
            int[] bar = TANK_BARS[i];
            drawFluidBar(context, bar[0], bar[1], bar[2], bar[3], be.tanks[i]);
        }
        for(int i = 0; i < TANK_INFO.length; i++) {
            int[] info = TANK_INFO[i];
            drawFluidGaugeInfo(context, mouseX, mouseY, info[0], info[1], info[2], info[3], be.tanks[i]);
        }

        // Electricity info over the power bar
        drawElectricityInfo(context, mouseX, mouseY, POWER_X, POWER_Y - 5, 70, 20, power, POWER_MAX);

        super.extractLabels(context, mouseX, mouseY);
    }
}
