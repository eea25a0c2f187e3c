package com.ralvetix.client.gui;

import com.hbm.backport.client.gui.GuiGraphicsExtractor;
import com.hbm.backport.client.gui.input.MouseButtonEvent;
import com.hbm.backport.client.rendertype.RenderPipelines;
import com.hbm.client.gui.ScreenInfoContainer;
import com.hbm.packet.PacketWire;
import com.hbm.packet.toserver.NbtControlPayload;
import com.ralvetix.blockentity.machine.BlockEntityTransporterRocket;
import com.ralvetix.inventory.container.MenuTransporterRocket;
import com.ralvetix.items.tool.TransporterInfo;

import java.util.List;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/**
 * The rocket transporter: its name (typed in place, each keystroke renames it), the linked pad,
 * the two sent and two received tanks, the hydrazine tank with what one flight burns, the rocket's
 * state and an unlink button.
 */
public class ScreenTransporterRocket extends ScreenInfoContainer<MenuTransporterRocket> {

	private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("ralvetix",
			"textures/gui/machine/gui_transporter_rocket.png");

	/** Tank gauges: two sent, two received, then the fuel. */
	private static final int[] TANK_X = {44, 62, 134, 152, 170};
	private static final int TANK_Y = 34, TANK_W = 16, TANK_H = 52;
	private static final int UNLINK_X = 188, UNLINK_Y = 18, UNLINK_W = 18, UNLINK_H = 18;

	private EditBox name;

	public ScreenTransporterRocket(MenuTransporterRocket menu, Inventory inventory, Component title) {
		super(menu, inventory, title, 212, 236);
	}

	@Override
	protected boolean drawTitle() {
		// The name box takes the title's place.
		return false;
	}

	@Override
	protected void init() {
		// super.init sets leftPos and topPos, which the name box's position depends on.
		super.init();
		BlockEntityTransporterRocket pad = this.menu.blockEntity();
		// The box sits where the title would be drawn, which is why drawTitle returns false.
		name = new EditBox(this.font, this.leftPos + 8, this.topPos + 6, 120, 12, Component.empty());
		name.setTextColor(0xffffffff);
		name.setBordered(false);
		// Filled before the responder is set, so opening the screen sends no rename.
		name.setValue(pad.getTransporterName());
		name.setResponder(this::rename);
		addRenderableWidget(name);
	}

	/** Rocket state: in flight for the launch's ticks, waiting for fuel, or ready. */
	static Component rocketStatus(BlockEntityTransporterRocket pad) {
		// A pad without a rocket reports in flight, as does one whose launchTicks is above zero;
		// both come before the fuel check.
		if (!pad.hasRocket || pad.launchTicks > 0) return Component.translatable("desc.gui.transporter.inFlight");
		// Less hydrazine than one flight burns shows as waiting for fuel.
		if (pad.fuel.getFill() < BlockEntityTransporterRocket.FUEL_PER_FLIGHT) return Component.translatable("desc.gui.transporter.noFuel");
		return Component.translatable("desc.gui.transporter.ready");
	}

	/** The linked pad as name (or position) and dimension, or "not linked". */
	static Component linkText(BlockEntityTransporterRocket pad) {
		TransporterInfo link = pad.getLinkedTransporter();
		if (link == null) return Component.translatable("desc.gui.transporter.unlinked");
		// An unnamed linked pad is shown by its position instead.
		String where = link.name().isEmpty() ? link.pos().toShortString() : link.name();
		// Only the path of the dimension id is shown; the namespace is dropped.
		return Component.translatable("desc.gui.transporter.linked", where, link.dimension().location().getPath());
	}

	@Override
	protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
		BlockEntityTransporterRocket pad = this.menu.blockEntity();
		graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, 0, 0, 0, 0, this.imageWidth, this.imageHeight, 256, 256);
		for (int i = 0; i < TANK_X.length; i++) {
			// Gauge i shows pad.tank(i), so TANK_X must stay in tank order: 0 and 1 sent, 2 and 3
			// received, 4 fuel.
			this.drawFluidBar(graphics, TANK_X[i], TANK_Y, TANK_W, TANK_H, pad.tank(i));
			this.drawFluidGaugeInfo(graphics, mouseX, mouseY, TANK_X[i], TANK_Y, TANK_W, TANK_H, pad.tank(i));
		}
		graphics.text(this.font, linkText(pad), 8, 20, 0xFF404040, false);
		graphics.text(this.font, rocketStatus(pad), 98, 110, 0xFF404040, false);
		this.drawCustomInfoStat(graphics, mouseX, mouseY, UNLINK_X, UNLINK_Y, UNLINK_W, UNLINK_H,
				List.of(Component.translatable("desc.gui.transporter.unlink")));
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClicked) {
		// The parent runs first so slots and widgets still get the click; a hit on unlink consumes
		// it anyway.
		boolean result = super.mouseClicked(event, doubleClicked);
		if (this.checkClick((int) event.x(), (int) event.y(), UNLINK_X, UNLINK_Y, UNLINK_W, UNLINK_H)) {
			this.playClick();
			CompoundTag data = new CompoundTag();
			data.putBoolean("unlink", true);
			send(data);
			return true;
		}
		return result;
	}

	/**
	 * Every change to the box sends the whole current text, including an empty string when it is
	 * cleared.
	 */
	private void rename(String value) {
		CompoundTag data = new CompoundTag();
		data.putString("name", value);
		send(data);
	}

	private void send(CompoundTag data) {
		PacketWire.sendToServer(new NbtControlPayload(this.menu.blockEntity().getBlockPos(), data));
	}
}
