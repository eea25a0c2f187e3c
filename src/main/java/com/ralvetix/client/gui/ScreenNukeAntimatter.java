package com.ralvetix.client.gui;

import com.hbm.backport.client.gui.GuiGraphicsExtractor;
import com.hbm.backport.client.gui.input.MouseButtonEvent;
import com.hbm.backport.client.rendertype.RenderPipelines;
import com.hbm.client.gui.ScreenInfoContainer;
import com.hbm.packet.PacketWire;
import com.hbm.packet.toserver.NbtControlPayload;
import com.ralvetix.blockentity.bomb.BlockEntityNukeAntimatter;
import com.ralvetix.inventory.container.MenuNukeAntimatter;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/**
 * The antimatter bomb's panel: the five charge slots, a light for a full load, the fuse time in
 * seconds with buttons to shorten or lengthen it (only before the countdown starts), and the arm
 * and disarm buttons. Every button sends a control packet to the bomb.
 */
public class ScreenNukeAntimatter extends ScreenInfoContainer<MenuNukeAntimatter> {

	private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("ralvetix",
			"textures/gui/weapon/gui_nuke_antimatter.png");

	/** Fuse buttons: minus one minute, minus ten seconds, plus ten seconds, plus one minute. */
	static final int[] FUSE_STEPS = {-60, -10, 10, 60};
	private static final int FUSE_X = 44, FUSE_Y = 98, FUSE_W = 18, FUSE_H = 12;
	private static final int START_X = 62, START_Y = 70, STOP_X = 98, STOP_Y = 70, BUTTON_W = 16, BUTTON_H = 16;
	private static final int LOADED_X = 79, LOADED_Y = 36;

	public ScreenNukeAntimatter(MenuNukeAntimatter menu, Inventory inventory, Component title) {
		super(menu, inventory, title, 176, 222);
	}

	/** The fuse after pressing fuse button {@code i}, in seconds, kept within 1 and the bomb's limit. */
	static int steppedFuse(int seconds, int i) {
		// Clamped after adding the step, so 30 s minus one minute gives 1 rather than -30, and the
		// fuse can never be sent as zero or negative.
		return Math.max(1, Math.min(BlockEntityNukeAntimatter.MAX_TIMER, seconds + FUSE_STEPS[i]));
	}

	/** m:ss of a fuse given in ticks, rounded up to whole seconds. */
	static String fuseText(int ticks) {
		// Adding 19 before dividing rounds partial seconds up: 21 ticks shows as 0:02, 2500 ticks
		// as 2:05, and 0 ticks as 0:00.
		int seconds = (ticks + 19) / 20;
		return String.format("%d:%02d", seconds / 60, seconds % 60);
	}

	@Override
	protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
		BlockEntityNukeAntimatter bomb = this.menu.blockEntity();
		graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, 0, 0, 0, 0, this.imageWidth, this.imageHeight, 256, 256);
		if (bomb.isLoaded()) graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, LOADED_X, LOADED_Y, 176, 0, 18, 18, 256, 256);
		// The arm button lights while the countdown runs.
		if (bomb.started) graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, START_X, START_Y, 176, 18, BUTTON_W, BUTTON_H, 256, 256);
		// The fuse time is red while the countdown runs and green otherwise.
		graphics.text(this.font, Component.literal(fuseText(bomb.timer)), 76, 87, bomb.started ? 0xFFFF4040 : 0xFF40FF40, false);
		this.drawCustomInfoStat(graphics, mouseX, mouseY, START_X, START_Y, BUTTON_W, BUTTON_H,
				List.of(Component.translatable(bomb.isLoaded() ? "desc.gui.nukeAntimatter.arm" : "desc.gui.nukeAntimatter.unloaded")));
		this.drawCustomInfoStat(graphics, mouseX, mouseY, STOP_X, STOP_Y, BUTTON_W, BUTTON_H,
				List.of(Component.translatable("desc.gui.nukeAntimatter.disarm")));
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClicked) {
		// The parent handles the click first so the slots still work; its result is returned when
		// no bomb button was hit.
		boolean result = super.mouseClicked(event, doubleClicked);
		BlockEntityNukeAntimatter bomb = this.menu.blockEntity();
		int x = (int) event.x(), y = (int) event.y();
		CompoundTag data = new CompoundTag();
		if (this.checkClick(x, y, START_X, START_Y, BUTTON_W, BUTTON_H)) data.putBoolean("start", true);
		else if (this.checkClick(x, y, STOP_X, STOP_Y, BUTTON_W, BUTTON_H)) data.putBoolean("stop", true);
		else if (!bomb.started) {
			for (int i = 0; i < FUSE_STEPS.length; i++) {
				// Fuse buttons are 18 wide with a 4 px gap, so button i starts at 44 + 22i: 44,
				// 66, 88, 110.
				if (this.checkClick(x, y, FUSE_X + i * (FUSE_W + 4), FUSE_Y, FUSE_W, FUSE_H)) {
					// The timer is in ticks and the integer division drops the fraction, so the
					// step applies to whole seconds and the value sent is in seconds.
					data.putInt("timer", steppedFuse(bomb.timer / 20, i));
				}
			}
		}
		// No button was hit: no click sound, no packet, and the parent's result stands.
		if (data.isEmpty()) return result;
		this.playClick();
		PacketWire.sendToServer(new NbtControlPayload(bomb.getBlockPos(), data));
		return true;
	}
}
