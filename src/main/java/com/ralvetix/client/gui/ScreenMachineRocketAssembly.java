/*
 * Shows the rocket assembly machine: the background, the stage selected by the menu's layer, an
 * eased rocket preview, and the issues found for the two drive targets. extractLabels runs every
 * frame and keeps the preview's scale and offset in fields, easing them toward the selected stage
 * over real time. Clicks on the two arrows change the layer on the client and report it to the
 * server with an inventory button id. A click on the centre button sends "construct" or
 * "deconstruct" as a control packet for the block position.
 */
package com.ralvetix.client.gui;

import com.hbm.backport.client.gui.GuiGraphicsExtractor;
import com.hbm.backport.client.gui.input.MouseButtonEvent;
import com.hbm.backport.client.rendertype.RenderPipelines;
import com.hbm.client.gui.ScreenInfoContainer;
import com.hbm.packet.PacketWire;
import com.hbm.packet.toserver.NbtControlPayload;
import com.hbm.util.GameTime;
import com.ralvetix.blockentity.machine.BlockEntityMachineRocketAssembly;
import com.ralvetix.dim.Target;
import com.ralvetix.handler.RocketStruct;
import com.ralvetix.inventory.container.MenuMachineRocketAssembly;
import com.ralvetix.items.ItemVOTVdrive;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class ScreenMachineRocketAssembly extends ScreenInfoContainer<MenuMachineRocketAssembly> {

    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("ralvetix",
            "textures/gui/machine/gui_rocket_assembly.png");

    private static final int WIDTH = 192;

    private final RocketPreview preview = new RocketPreview(65, 5, 90, 106, 116, 103);

    /**
     * Scale, offset and the last frame time persist across frames, so each frame eases from where
     * the previous one ended.
     */
    private double currentScale = 1.0;
    private double currentOffset = 0.0;
    private long lastTime = GameTime.now();

    public ScreenMachineRocketAssembly(MenuMachineRocketAssembly menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, WIDTH, 224);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor context, int mouseX, int mouseY) {
        BlockEntityMachineRocketAssembly rec = this.menu.blockEntity();
        RocketStruct rocket = rec.rocket;
        int layer = this.menu.layer();

        context.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, 0, 0, 0, 0, this.imageWidth, this.imageHeight, 256, 256);

        // Layer 0 maps to the last entry of stages. With 3 stages, layer 2 gives stage 0 and layer
        // 3 gives -1. Larger layers are also held at -1.
        int stage = Math.max(rocket.stages.size() - 1 - layer, -1);

        // The indicator sprite column is chosen by stage+1, so -1 picks the first 6-px frame at
        // U=210 and stage 2 picks U=228.
        context.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, 47, 39, 210 + (stage + 1) * 6, 0, 6, 8, 256, 256);

        // Clamped again so the height, offset and issue calls below never get a negative index,
        // while the indicator above still saw -1.
        stage = Math.max(stage, 0);

        long now = GameTime.now();
        // The time difference is divided by 1000, so it is treated as milliseconds and turned into
        // seconds.
        double deltaTime = (now - lastTime) / 1000.0;
        lastTime = now;

        // Fits the stage into 86 px. A height of 43 gives a scale of 2.0, and the floor of 6 caps
        // the scale at about 14.3.
        double targetScale = 86.0 / Math.max(rocket.getHeight(stage), 6.0);
        // Each frame closes the gap by deltaTime * 4 of its size. At 60 fps that is about 6.7% per
        // frame.
        currentScale += (targetScale - currentScale) * deltaTime * 4;
        currentOffset += (rocket.getOffset(stage) - currentOffset) * deltaTime * 4;

        preview.draw((state, scale, translation, rotation, x, y, w, h) ->
                submitEntity(context, state, scale, translation, rotation, x, y, w, h),
                rocket, (float) currentScale, (float) currentOffset);

        // Which two drive slots are read depends on the selected layer.
        Target target1 = ItemVOTVdrive.getTarget(rec.getItem(BlockEntityMachineRocketAssembly.driveFrom(layer)), rec.getLevel());
        Target target2 = ItemVOTVdrive.getTarget(rec.getItem(BlockEntityMachineRocketAssembly.driveTo(layer)), rec.getLevel());

        // The text below is drawn at half scale, so its coordinates are doubled: (130, 10) lands
        // at (65, 5) and (324, 150) at (162, 75).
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

        context.pose().popMatrix();

        // The arrow highlights are hover feedback only. Clicks on the same rectangles are handled
        // in mouseClicked.
        if(checkClick(mouseX, mouseY, 17, 34, 18, 8))
            context.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, 17, 34, 192, 36, 18, 8, 256, 256);

        if(checkClick(mouseX, mouseY, 17, 98, 18, 8))
            context.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, 17, 98, 192, 44, 18, 8, 256, 256);

        if(rocket.validate()) {
            context.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, 41, 62, 210, 8, 18, 18, 256, 256);
        }

        // This is drawn after the validate sprite, so when both apply it is drawn over it.
        if(rec.canDeconstruct()) {
            context.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, 39, 52, 228, 8, 20, 38, 256, 256);
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        int x = (int) event.x();
        int y = (int) event.y();
        BlockEntityMachineRocketAssembly rec = this.menu.blockEntity();

        // The click sound plays even when the layer is already 0 and nothing changes.
        if(checkClick(x, y, 17, 34, 18, 8)) {
            playClick();
            if(this.menu.layer() > 0) {
                turnTo(this.menu.layer() - 1);
            }
        }

        if(checkClick(x, y, 17, 98, 18, 8)) {
            playClick();
            // The layer may reach min(stage count, 4), one past the last stage index, where
            // extractLabels shows stage -1 in the indicator.
            if(this.menu.layer() < Math.min(rec.rocket.stages.size(), 4)) {
                turnTo(this.menu.layer() + 1);
            }
        }

        // A rocket that validates always gets "construct"; "deconstruct" is sent only when
        // validation fails and deconstruction is allowed.
        if(checkClick(x, y, 41, 62, 18, 18)) {
            if(rec.rocket.validate()) {
                playClick();
                control("construct");
            } else if(rec.canDeconstruct()) {
                playClick();
                control("deconstruct");
            }
        }

        // The superclass still receives every click, including those handled above.
        return super.mouseClicked(event, doubleClick);
    }

    /**
     * The local menu is updated first, so the next frame already shows the new layer. The layer
     * number itself is sent to the server as the button id.
     */
    private void turnTo(int layer) {
        this.menu.setLayer(layer);
        this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, layer);
    }

    /**
     * Sends a single boolean flag, set to true under the given key, tagged with the machine's
     * block position.
     */
    private void control(String key) {
        CompoundTag data = new CompoundTag();
        data.putBoolean(key, true);
        PacketWire.sendToServer(new NbtControlPayload(this.menu.blockEntity().getBlockPos(), data));
    }
}
