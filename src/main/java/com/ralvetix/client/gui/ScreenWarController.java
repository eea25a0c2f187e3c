/*
 * Draws the war controller's panel from its block entity's fields and turns clicks on the fire row
 * into control packets. extractLabels paints the background, then the power bar filled from the
 * bottom, then a lit sprite on each fire button that canFire allows, with a name-and-cost tooltip
 * on every button, then the target body and the status line. The fire buttons sit side by side in
 * ProjectileType declaration order, so one index names the same type when drawing and when
 * clicking. mouseClicked lets the container handle the click first, then sends a fire request for
 * the button hit.
 */
package com.ralvetix.client.gui;

import com.hbm.backport.client.gui.GuiGraphicsExtractor;
import com.hbm.backport.client.gui.input.MouseButtonEvent;
import com.hbm.backport.client.rendertype.RenderPipelines;
import com.hbm.client.gui.ScreenInfoContainer;
import com.hbm.packet.PacketWire;
import com.hbm.packet.toserver.NbtControlPayload;
import com.ralvetix.blockentity.machine.BlockEntityMachineWarController;
import com.ralvetix.dim.trait.CBT_War;
import com.ralvetix.inventory.container.MenuMachineWarController;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/**
 * The war controller: the chip and drive slots, the power bar, the target body and the satellite's
 * cooldown, and one fire button per projectile size. A button is lit only when a shot of that size
 * could go now: a satellite ready on the chip's frequency, a target, and power for the shot.
 */
public class ScreenWarController extends ScreenInfoContainer<MenuMachineWarController> {

	private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("ralvetix",
			"textures/gui/machine/gui_war_controller.png");

	/**
	 * The power bar is given by its bottom edge because it fills upward; its top is POWER_BOTTOM -
	 * POWER_H.
	 */
	private static final int POWER_X = 152, POWER_BOTTOM = 69, POWER_W = 16, POWER_H = 52;
	private static final int FIRE_X = 53, FIRE_Y = 56, FIRE_W = 18, FIRE_H = 18;

	public ScreenWarController(MenuMachineWarController menu, Inventory inventory, Component title) {
		super(menu, inventory, title, 176, 166);
	}

	/** Whether a projectile of the type can be fired now. */
	static boolean canFire(BlockEntityMachineWarController controller, CBT_War.ProjectileType type) {
		// A negative cooldown also blocks firing, since only exactly zero passes. The cost is
		// widened to long before multiplying, so a large damage times POWER_PER_DAMAGE does not
		// wrap as an int.
		return controller.cooldown == 0 && !controller.targetName.isEmpty()
				&& controller.power >= (long) type.damage * BlockEntityMachineWarController.POWER_PER_DAMAGE;
	}

	/** The status line: no satellite, the seconds until it is ready, or ready. */
	static Component status(BlockEntityMachineWarController controller) {
		if (controller.cooldown < 0) return Component.translatable("desc.gui.warController.noSatellite");
		// Ticks are rounded up to whole seconds, so 21 ticks left shows 2 and 20 shows 1.
		if (controller.cooldown > 0) return Component.translatable("desc.gui.warController.cooldown", (controller.cooldown + 19) / 20);
		return Component.translatable("desc.gui.warController.ready");
	}

	@Override
	protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
		BlockEntityMachineWarController controller = this.menu.blockEntity();
		graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, 0, 0, 0, 0, this.imageWidth, this.imageHeight, 256, 256);

		// Integer division truncates: with power at half of MAX_POWER the bar is 26 of 52 pixels
		// high. Any power under one pixel's worth draws nothing.
		int fill = (int) (controller.power * POWER_H / BlockEntityMachineWarController.MAX_POWER);
		// The sprite's v is shifted by the same amount as the screen y, so the bar is the bottom
		// part of the full sprite.
		if (fill > 0) graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, POWER_X, POWER_BOTTOM - fill, 176, POWER_H - fill, POWER_W, fill, 256, 256);

		CBT_War.ProjectileType[] types = CBT_War.ProjectileType.values();
		for (int i = 0; i < types.length; i++) {
			if (canFire(controller, types[i])) {
				// Each type's lit sprite sits below the previous one in the texture column at u
				// 192.
				graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, FIRE_X + i * FIRE_W, FIRE_Y, 192, i * FIRE_H, FIRE_W, FIRE_H, 256, 256);
			}
			this.drawCustomInfoStat(graphics, mouseX, mouseY, FIRE_X + i * FIRE_W, FIRE_Y, FIRE_W, FIRE_H, List.of(
					Component.translatable("desc.gui.warController.fire." + types[i].name().toLowerCase(java.util.Locale.ROOT)),
					Component.translatable("desc.gui.warController.cost", (long) types[i].damage * BlockEntityMachineWarController.POWER_PER_DAMAGE)));
		}

		Component target = controller.targetName.isEmpty() ? Component.translatable("desc.gui.warController.noTarget")
				: Component.translatable("body." + controller.targetName);
		graphics.text(this.font, target, 50, 20, 0xFFFFFFFF, false);
		graphics.text(this.font, status(controller), 50, 32, 0xFFFFFFFF, false);
		this.drawElectricityInfo(graphics, mouseX, mouseY, POWER_X, POWER_BOTTOM - POWER_H, POWER_W, POWER_H,
				controller.power, BlockEntityMachineWarController.MAX_POWER);
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClicked) {
		// The container's click handling runs first. The fire hit still returns true whatever it
		// returned.
		boolean result = super.mouseClicked(event, doubleClicked);
		BlockEntityMachineWarController controller = this.menu.blockEntity();
		CBT_War.ProjectileType[] types = CBT_War.ProjectileType.values();
		for (int i = 0; i < types.length; i++) {
			if (this.checkClick((int) event.x(), (int) event.y(), FIRE_X + i * FIRE_W, FIRE_Y, FIRE_W, FIRE_H)) {
				this.playClick();
				CompoundTag data = new CompoundTag();
				// The type is sent by its ordinal, so reordering ProjectileType changes which type
				// each button sends.
				data.putInt("fire", types[i].ordinal());
				PacketWire.sendToServer(new NbtControlPayload(controller.getBlockPos(), data));
				return true;
			}
		}
		return result;
	}
}
