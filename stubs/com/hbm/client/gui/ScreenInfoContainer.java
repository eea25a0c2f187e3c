// Stand-in for the base mod's com.hbm.client.gui.ScreenInfoContainer: only what ralvetix calls.
package com.hbm.client.gui;

import com.hbm.backport.client.gui.GuiGraphicsExtractor;
import com.hbm.backport.client.gui.input.MouseButtonEvent;
import com.hbm.blockentity.IUpgradeInfoProvider;
import com.hbm.inventory.fluid.tank.FluidTankNTM;
import com.hbm.items.machine.upgrade.UpgradeType;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import org.joml.Quaternionf;
import org.joml.Vector3f;

// Machine screen base: the game's render and click calls are passed on to the newer extract and click methods.
public abstract class ScreenInfoContainer<T extends AbstractContainerMenu> extends AbstractContainerScreen<T> {
    protected ScreenInfoContainer(T menu, Inventory inventory, Component title, int width, int height) {
        super(menu, inventory, title);
        this.imageWidth = width;
        this.imageHeight = height;
        this.inventoryLabelY = height - 94;
    }

    protected boolean drawTitle() {
        return true;
    }

    protected int titleCenterX() {
        return imageWidth / 2;
    }

    protected int titleColor() {
        return 0xFF404040;
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        extractRenderState(GuiGraphicsExtractor.of(guiGraphics), mouseX, mouseY, partialTick);
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics.graphics(), mouseX, mouseY, partialTick);
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        extractBackground(GuiGraphicsExtractor.of(guiGraphics), mouseX, mouseY, partialTick);
    }

    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        GuiGraphicsExtractor graphics = GuiGraphicsExtractor.of(guiGraphics);
        if (drawTitle()) {
            graphics.text(font, title, titleCenterX() - font.width(title.getString()) / 2, titleLabelY, titleColor(), false);
        }
        extractLabels(graphics, mouseX, mouseY);
    }

    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return mouseClicked(new MouseButtonEvent(mouseX, mouseY, button), false);
    }

    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        return super.mouseClicked(event.x(), event.y(), event.button());
    }

    protected boolean checkClick(int x, int y, int left, int top, int sizeX, int sizeY) {
        return leftPos + left <= x && leftPos + left + sizeX > x && topPos + top < y && topPos + top + sizeY >= y;
    }

    // The button click sound; sounds are not played here.
    protected void playClick() {
    }

    protected void submitEntity(GuiGraphicsExtractor graphics, Entity entity, float scale, Vector3f translation,
                                Quaternionf rotation, int x, int y, int width, int height) {
    }

    protected void drawFluidBar(GuiGraphicsExtractor graphics, int x, int y, int width, int height, FluidTankNTM tank) {
    }

    protected void drawFluidGaugeInfo(GuiGraphicsExtractor graphics, int mouseX, int mouseY, int x, int y, int width,
                                      int height, FluidTankNTM tank) {
    }

    protected void drawElectricityInfo(GuiGraphicsExtractor graphics, int mouseX, int mouseY, int x, int y, int width,
                                       int height, long power, long maxPower) {
    }

    protected void drawCustomInfoStat(GuiGraphicsExtractor graphics, int mouseX, int mouseY, int x, int y, int width,
                                      int height, List<Component> text) {
        drawCustomInfoStat(graphics, mouseX, mouseY, x, y, width, height, mouseX, mouseY, text);
    }

    protected void drawCustomInfoStat(GuiGraphicsExtractor graphics, int mouseX, int mouseY, int x, int y, int width,
                                      int height, int tooltipX, int tooltipY, List<Component> text) {
    }

    protected void drawInfoPanel(GuiGraphicsExtractor graphics, int x, int y, int width, int height, int type) {
    }

    // A header plus one line per listed upgrade the machine accepts, with its highest level.
    protected List<Component> upgradeInfo(IUpgradeInfoProvider provider, UpgradeType[] types) {
        int[] caps = provider.getValidUpgrades();
        List<Component> lines = new ArrayList<>();
        lines.add(Component.translatable("desc.gui.upgrade"));
        for (UpgradeType type : types) {
            int cap = caps[type.ordinal()];
            if (cap > 0) lines.add(Component.translatable("desc.gui.upgrade." + type.name().toLowerCase(Locale.ROOT), cap));
        }
        return lines;
    }
}
