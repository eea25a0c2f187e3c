/*
 * Launch pad screen for a rideable rocket. It draws a power bar scaled to 100000, and, once a
 * rocket is loaded, a ready lamp, a power-level lamp, a spinning rocket preview and a half-size
 * list of issues. Clicking the launch area sends a "launch" control packet to the server for the
 * pad's position, provided the loaded rocket passes validate().
 */
package com.ralvetix.client.gui;

import com.hbm.backport.client.gui.GuiGraphicsExtractor;
import com.hbm.backport.client.gui.input.MouseButtonEvent;
import com.hbm.backport.client.rendertype.RenderPipelines;
import com.hbm.client.gui.ScreenInfoContainer;
import com.hbm.packet.PacketWire;
import com.hbm.packet.toserver.NbtControlPayload;
import com.ralvetix.blockentity.bomb.BlockEntityLaunchPadRocket;
import com.ralvetix.inventory.container.MenuLaunchPadRocket;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class ScreenLaunchPadRocket extends ScreenInfoContainer<MenuLaunchPadRocket> {

    private static final ResourceLocation TEXTURE =
        ResourceLocation.fromNamespaceAndPath("ralvetix", "textures/gui/machine/gui_launchpad_rocket.png");

    private static final int WIDTH = 188;

    /**
     * The viewport is 50×106 at (97,18) with the anchor at (122,119). That anchor is horizontally
     * centred, giving an offset of 0, and sits 48 px below the viewport centre.
     */
    private final RocketPreview preview = new RocketPreview(97, 18, 50, 106, 122, 119);

    public ScreenLaunchPadRocket(final MenuLaunchPadRocket menu, final Inventory inventory, final Component component) {
        super(menu, inventory, component, 188, 236);
    }

    @Override
    protected void extractLabels(final GuiGraphicsExtractor graphics, final int mouseX, final int mouseY) {
        BlockEntityLaunchPadRocket pad = this.menu.blockEntity();

        graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, 0, 0, 0, 0, this.imageWidth, this.imageHeight, 256, 256);
        // Power maps onto 52 px against 100000; for example, 50000 gives 26 px.
        int power = (int) (pad.power * 52L / 100000L);
        if (power > 0) graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, 167, 88 - power, WIDTH, 60 - power, 16, power, 256, 256);

        if (pad.rocket != null) {
            // The u offset moves 12 px to the second 12×8 sprite when canLaunch() is true.
            graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, 59, 43, WIDTH + (pad.canLaunch() ? 12 : 0), 0, 12, 8, 256, 256);
            // Above 75000 power the first 6×8 sprite is used; otherwise the one 6 px to its right.
            int ind = pad.power > 75000.0 ? 0 : 6;
            graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, 172, 23, WIDTH + 16 + ind, 8, 6, 8, 256, 256);

            // The rocket's height is fitted into 86 px, with heights below 6 treated as 6. For
            // example, a height of 20 gives scale 4.3 and a height of 3 gives 14.33.
            float scale = (float) (86.0 / Math.max(pad.rocket.getHeight(), 6.0));
            // The lambda adapts the preview's Submitter to this screen's submitEntity using the
            // current frame's graphics. A lift of 0 leaves the rocket at its anchor.
            this.preview.draw((state, previewScale, translation, rotation, left, top, width, height) -> this.submitEntity(graphics, state, previewScale, translation, rotation, left, top, width, height), pad.rocket, scale, 0);

            graphics.pose().pushMatrix();
            // At half scale, text at (12, 132 + 8i) lands at (6, 66 + 4i) on the panel.
            graphics.pose().scale(.5F, .5F);
            List<Component> issues = pad.findIssues();
            for (int i = 0; i < issues.size(); i++) {
                graphics.text(this.font, issues.get(i), 12, 132 + i * 8, 0xFFFFFFFF, false);
            }
            graphics.pose().popMatrix();
        }

        this.drawElectricityInfo(graphics, mouseX, mouseY, 167, 36, 16, 52, pad.power, 100000L);
        this.drawCustomInfoStat(graphics, mouseX, mouseY, 56, 20, 18, 17, List.of(Component.translatable("desc.gui.launchPadRocket.launch")));
    }

    @Override
    public boolean mouseClicked(final MouseButtonEvent event, final boolean doubleClicked) {
        // The base click handling runs first and its result is returned unchanged, whether or not
        // a launch was sent.
        boolean result = super.mouseClicked(event, doubleClicked);
        BlockEntityLaunchPadRocket pad = this.menu.blockEntity();

        int mouseX = (int) event.x();
        int mouseY = (int) event.y();
        // Only validate() is checked here before sending, not canLaunch(). The server receives
        // just the flag and the pad position.
        if (pad.rocket != null && pad.rocket.validate() && this.checkClick(mouseX, mouseY, 56, 20, 18, 17)) {
            this.playClick();
            CompoundTag data = new CompoundTag();
            data.putBoolean("launch", true);
            PacketWire.sendToServer(new NbtControlPayload(pad.getBlockPos(), data));
        }

        return result;
    }
}
