/*
 * Lets the player rename an orbital station and toggle its gravity, reading the displayed state
 * from OrbitalStation.clientStation. init builds a borderless text box whose every edit sends the
 * new name to the server. Drawing happens in extractBackground, and extractLabels is emptied so no
 * inherited labels appear. A click on the gravity switch sends the opposite of the current
 * setting.
 */
package com.ralvetix.client.gui;

import com.hbm.backport.client.gui.GuiGraphicsExtractor;
import com.hbm.backport.client.gui.input.MouseButtonEvent;
import com.hbm.backport.client.rendertype.RenderPipelines;
import com.hbm.client.gui.ScreenInfoContainer;
import com.hbm.packet.PacketWire;
import com.hbm.packet.toserver.NbtControlPayload;
import com.ralvetix.dim.orbit.OrbitalStation;
import com.ralvetix.inventory.container.MenuOrbitalStationComputer;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class ScreenOrbitalStationComputer extends ScreenInfoContainer<MenuOrbitalStationComputer> {

    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("ralvetix",
            "textures/gui/machine/gui_ship_computer.png");

    private static final int GRAVITY_X = 36, GRAVITY_Y = 84, GRAVITY_W = 29, GRAVITY_H = 5;

    private EditBox stationName;

    public ScreenOrbitalStationComputer(MenuOrbitalStationComputer menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, 198, 135);
    }

    @Override
    protected void init() {
        super.init();

        // leftPos and topPos are set by super.init, so that call must come first.
        stationName = new EditBox(this.font, this.leftPos + 52, this.topPos + 26, 136, 12, Component.empty());
        stationName.setTextColor(0xffffffff);
        stationName.setTextColorUneditable(0xffdddddd);
        stationName.setBordered(false);
        // The value is set before the responder is attached, because setValue notifies the
        // responder and would otherwise send the unchanged name back at once.
        stationName.setValue(OrbitalStation.clientStation.name);
        // Every edit, each keystroke included, sends the whole current name.
        stationName.setResponder(this::setName);
        addRenderableWidget(stationName);
        setInitialFocus(stationName);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor context, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(context, mouseX, mouseY, partialTick);

        context.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, this.leftPos, this.topPos, 0, 0, this.imageWidth, this.imageHeight, 256, 256);

        // The "on" sprite is taken from U = imageWidth (198), just right of the background, and is
        // shown only while the multiplier is positive.
        if(OrbitalStation.clientStation.gravityMultiplier > 0.0f) {
            context.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, this.leftPos + GRAVITY_X, this.topPos + GRAVITY_Y, this.imageWidth, 0, GRAVITY_W, GRAVITY_H, 256, 256);
        }
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor context, int mouseX, int mouseY) {

    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // The superclass, with the text box, gets the click first. A hit on the switch still
        // returns true whatever it returned.
        boolean superResult = super.mouseClicked(event, doubleClick);

        if(checkClick((int) event.x(), (int) event.y(), GRAVITY_X, GRAVITY_Y, GRAVITY_W, GRAVITY_H)) {
            playClick();

            // Sends true when gravity is currently 0, false otherwise. clientStation is not
            // changed here, and the indicator follows it.
            setGravity(OrbitalStation.clientStation.gravityMultiplier == 0.0f);

            return true;
        }

        return superResult;
    }

    /**
     * Responder for the text box: wraps the name under "name" in a control packet addressed to the
     * block position.
     */
    private void setName(String name) {
        CompoundTag data = new CompoundTag();
        data.putString("name", name);
        PacketWire.sendToServer(new NbtControlPayload(menu.blockEntity().getBlockPos(), data));
    }

    /**
     * Sends the requested gravity state under "gravity" for the block position.
     */
    private void setGravity(boolean value) {
        CompoundTag data = new CompoundTag();
        data.putBoolean("gravity", value);
        PacketWire.sendToServer(new NbtControlPayload(menu.blockEntity().getBlockPos(), data));
    }
}
