/*
 * Drive processor screen that draws, from block-entity state, a processing lamp, a power bar
 * against 2000, a progress arrow, a status line and tooltips for two buttons. Clicking the process
 * button sends the opposite of the current processing flag. Clicking the clone button always sends
 * clone=true. Each click goes to the server as an NBT control payload keyed by the block position.
 */
package com.ralvetix.client.gui;

import com.hbm.backport.client.gui.GuiGraphicsExtractor;
import com.hbm.backport.client.gui.input.MouseButtonEvent;
import com.hbm.backport.client.rendertype.RenderPipelines;
import com.hbm.client.gui.ScreenInfoContainer;
import com.hbm.packet.PacketWire;
import com.hbm.packet.toserver.NbtControlPayload;
import com.ralvetix.blockentity.machine.BlockEntityMachineDriveProcessor;
import com.ralvetix.inventory.container.MenuMachineDriveProcessor;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class ScreenMachineDriveProcessor extends ScreenInfoContainer<MenuMachineDriveProcessor> {

    private static final ResourceLocation TEXTURE =
        ResourceLocation.fromNamespaceAndPath("ralvetix", "textures/gui/processing/gui_drive_processor.png");

    private static final int WIDTH = 176;

    public ScreenMachineDriveProcessor(final MenuMachineDriveProcessor menu, final Inventory inventory, final Component component) {
        super(menu, inventory, component, WIDTH, 207);
    }

    @Override
    protected void extractLabels(final GuiGraphicsExtractor graphics, final int mouseX, final int mouseY) {
        BlockEntityMachineDriveProcessor drive = this.menu.blockEntity();

        graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, 0, 0, 0, 0, this.imageWidth, this.imageHeight, 256, 256);

        if (drive.isProcessing) {
            // The lamp overlays the process button's own 18×18 area while processing.
            graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, 38, 61, 192, 28, 18, 18, 256, 256);
        }

        // 52 px against a 2000 maximum; for example, 1000 power gives 26 px.
        int power = (int) (drive.power * 52L / 2000L);
        if (power > 0) graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, 134, 70 - power, WIDTH, 52 - power, 16, power, 256, 256);

        if (drive.isProcessing) {
            // The power variable is reused for the progress width: 0..100 maps to 0..44 px, so 50
            // gives 22 px.
            power = drive.progress * 44 / 100;
            if (power > 0) graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, 59, 63, 192, 14, power, 14, 256, 256);
        }

        graphics.text(this.font, drive.status.text(), 41, 86, 0xFFFFFFFF, false);

        this.drawElectricityInfo(graphics, mouseX, mouseY, 134, 18, 16, 52, drive.power, 2000L);
        this.drawCustomInfoStat(graphics, mouseX, mouseY, 49, 17, 18, 18, List.of(Component.translatable("desc.gui.driveProcessor.clone")));
        this.drawCustomInfoStat(graphics, mouseX, mouseY, 38, 61, 18, 18, List.of(Component.translatable("desc.gui.driveProcessor.process")));
    }

    @Override
    public boolean mouseClicked(final MouseButtonEvent event, final boolean doubleClicked) {
        boolean result = super.mouseClicked(event, doubleClicked);
        BlockEntityMachineDriveProcessor drive = this.menu.blockEntity();

        int mouseX = (int) event.x();
        int mouseY = (int) event.y();
        // The toggle value comes from the client's copy of isProcessing, so a click while it reads
        // false sends process=true.
        if (this.checkClick(mouseX, mouseY, 38, 61, 18, 18)) {
            this.playClick();
            CompoundTag data = new CompoundTag();
            data.putBoolean("process", !drive.isProcessing);
            PacketWire.sendToServer(new NbtControlPayload(drive.getBlockPos(), data));
        }

        // The two button areas (x 38..56, y 61..79 and x 49..67, y 17..35) do not overlap, so one
        // click sends at most one packet.
        if (this.checkClick(mouseX, mouseY, 49, 17, 18, 18)) {
            this.playClick();
            CompoundTag data = new CompoundTag();
            data.putBoolean("clone", true);
            PacketWire.sendToServer(new NbtControlPayload(drive.getBlockPos(), data));
        }

        return result;
    }
}
