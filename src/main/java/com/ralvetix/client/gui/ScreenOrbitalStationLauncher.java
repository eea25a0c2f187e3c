/*
 * Shows the orbital station launcher: the background, the stage indicator, and either a "ready"
 * line when the launcher is docked or an eased rocket preview with rocket and launcher issues.
 * extractLabels carries the scale and offset between frames and moves them toward the selected
 * stage over real time. The arrow clicks change the menu's layer on the client and report it by
 * inventory button id. A click on the launch area sends "launch" to the block position when the
 * rocket validates.
 */
package com.ralvetix.client.gui;

import com.hbm.backport.client.gui.GuiGraphicsExtractor;
import com.hbm.backport.client.gui.input.MouseButtonEvent;
import com.hbm.backport.client.rendertype.RenderPipelines;
import com.hbm.client.gui.ScreenInfoContainer;
import com.hbm.packet.PacketWire;
import com.hbm.packet.toserver.NbtControlPayload;
import com.hbm.util.GameTime;
import com.ralvetix.blockentity.machine.BlockEntityOrbitalStationLauncher;
import com.ralvetix.dim.Target;
import com.ralvetix.handler.RocketStruct;
import com.ralvetix.inventory.container.MenuOrbitalStationLauncher;
import com.ralvetix.items.ItemVOTVdrive;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class ScreenOrbitalStationLauncher extends ScreenInfoContainer<MenuOrbitalStationLauncher> {

    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("ralvetix",
            "textures/gui/machine/gui_orbital_launcher.png");

    private static final int WIDTH = 192;

    /**
     * Same preview placement as the rocket assembly screen, so the two screens frame rockets
     * alike.
     */
    private final RocketPreview preview = new RocketPreview(65, 5, 90, 106, 116, 103);

    private double currentScale = 1.0;
    private double currentOffset = 0.0;
    private long lastTime = GameTime.now();

    public ScreenOrbitalStationLauncher(MenuOrbitalStationLauncher menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, WIDTH, 224);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor context, int mouseX, int mouseY) {
        BlockEntityOrbitalStationLauncher rec = this.menu.blockEntity();
        RocketStruct rocket = rec.rocket;

        int layer = this.menu.layer();

        context.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, 0, 0, 0, 0, this.imageWidth, this.imageHeight, 256, 256);

        // Layer 0 is the last stage. With 3 stages, layer 3 and beyond give -1, which selects the
        // first indicator frame.
        int stage = Math.max(rocket.stages.size() - 1 - layer, -1);

        context.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, 47, 39, 210 + (stage + 1) * 6, 0, 6, 8, 256, 256);

        // Clamped to 0 so the height, offset and issue calls never get a negative index.
        stage = Math.max(stage, 0);

        long now = GameTime.now();
        double deltaTime = (now - lastTime) / 1000.0;
        // lastTime is updated before the docked check, so after undocking the easing resumes with
        // a one-frame delta instead of the whole docked time.
        lastTime = now;

        // While docked, the preview, targets and issue lists are not drawn, and scale and offset
        // stay frozen.
        if(rec.hasDocked) {
            context.text(this.font, Component.translatable("desc.gui.orbitalStationLauncher.ready"), 74, 11, 0xff00ff00, false);
        } else {
            // A stage 43 high gives a target scale of 2.0. The floor of 6 keeps the scale at or
            // below about 14.3.
            double targetScale = 86.0 / Math.max(rocket.getHeight(stage), 6.0);
            currentScale += (targetScale - currentScale) * deltaTime * 4;
            currentOffset += (rocket.getOffset(stage) - currentOffset) * deltaTime * 4;

            preview.draw((state, scale, translation, rotation, x, y, w, h) ->
                            submitEntity(context, state, scale, translation, rotation, x, y, w, h),
                    rocket, (float) currentScale, (float) currentOffset);

            // Which two program slots are read depends on the selected layer.
            Target target1 = ItemVOTVdrive.getTarget(rec.getItem(BlockEntityOrbitalStationLauncher.programFrom(layer)), rec.getLevel());
            Target target2 = ItemVOTVdrive.getTarget(rec.getItem(BlockEntityOrbitalStationLauncher.programTo(layer)), rec.getLevel());

            // Half scale: text coordinates are doubled, so (324, 216) lands at (162, 108).
            context.pose().pushMatrix();
            context.pose().scale(0.5F, 0.5F);

            List<Component> list = rocket.findIssues(stage, target1.body(), target2.body(), target1.inOrbit(), target2.inOrbit());
            for(int i = 0; i < list.size(); i++) {
                context.text(this.font, list.get(i), 130, 10 + i * 8, 0xffffffff, true);
            }

            if(target1.body() != null) {
                context.text(this.font, Component.translatable("body." + target1.body().name), 324, 150, 0xff00ff00, false);
            }

            if(target2.body() != null) {
                context.text(this.font, Component.translatable("body." + target2.body().name), 324, 216, 0xff00ff00, false);
            }

            List<Component> launchIssues = rec.findIssues();
            for(int i = 0; i < launchIssues.size(); i++) {
                // Bottom-aligned list: line i sits at 222 - (n - i) * 8. With 2 issues the lines
                // fall at 206 and 214 in scaled units.
                context.text(this.font, launchIssues.get(i), 130, 222 + i * 8 - launchIssues.size() * 8, 0xffffffff, false);
            }

            context.pose().popMatrix();
        }

        // The arrow highlights are drawn whether or not the launcher is docked.
        if(checkClick(mouseX, mouseY, 17, 34, 18, 8))
            context.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, 17, 34, 192, 36, 18, 8, 256, 256);

        if(checkClick(mouseX, mouseY, 17, 98, 18, 8))
            context.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, 17, 98, 192, 44, 18, 8, 256, 256);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        int x = (int) event.x();
        int y = (int) event.y();
        RocketStruct rocket = this.menu.blockEntity().rocket;

        if(checkClick(x, y, 17, 34, 18, 8)) {
            playClick();
            // The click sound plays even at layer 0, where the layer does not change.
            if(this.menu.layer() > 0) {
                turnTo(this.menu.layer() - 1);
            }
        }

        if(checkClick(x, y, 17, 98, 18, 8)) {
            playClick();
            // The layer may go one past the last stage index, capped at 4.
            if(this.menu.layer() < Math.min(rocket.stages.size(), 4)) {
                turnTo(this.menu.layer() + 1);
            }
        }

        // Launch is sent only when the rocket validates, whether or not the launcher shows as
        // docked.
        if(rocket.validate() && checkClick(x, y, 41, 12, 18, 17)) {
            playClick();
            CompoundTag data = new CompoundTag();
            data.putBoolean("launch", true);
            PacketWire.sendToServer(new NbtControlPayload(this.menu.blockEntity().getBlockPos(), data));
        }

        // The superclass gets every click, including those handled above.
        return super.mouseClicked(event, doubleClick);
    }

    /**
     * The local layer is set first so the next frame shows it. The layer number doubles as the
     * button id sent to the server.
     */
    private void turnTo(int layer) {
        this.menu.setLayer(layer);
        this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, layer);
    }
}
