package com.ralvetix.client.gui;

import com.hbm.backport.client.gui.GuiGraphicsExtractor;
import com.hbm.backport.client.rendertype.RenderPipelines;
import com.hbm.packet.PacketWire;
import com.hbm.packet.toserver.NbtControlPayload;
import com.ralvetix.items.tool.TransporterInfo;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * The linker's picker, opened on a transporter: one row per transporter saved on the linker (its
 * body's icon, name and position), the one it is linked with marked. Clicking a row links the
 * transporter with it; the unlink button drops the link. Both go to the clicked transporter as
 * control packets.
 */
public class ScreenTransporterLinker extends Screen {

	private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("ralvetix",
			"textures/gui/machine/gui_transporter_linker.png");

	static final int WIDTH = 176;
	static final int ROWS = 8;
	static final int ROW_H = 18;
	/** The rows start below the header. */
	static final int LIST_X = 8, LIST_Y = 22, ROW_W = 160;
	/**
	 * 22 + 8 × 18 + 24 = 190; the texture's highlight strips start at this v.
	 */
	static final int HEIGHT = LIST_Y + ROWS * ROW_H + 24;
	/**
	 * UNLINK_Y = 22 + 144 + 4 = 170, just below the last row; the page arrows share this row.
	 */
	static final int UNLINK_X = 8, UNLINK_Y = LIST_Y + ROWS * ROW_H + 4, BUTTON_W = 50, BUTTON_H = 16;
	static final int PREV_X = 132, NEXT_X = 152, ARROW_W = 16;

	private final TransporterInfo from;
	private final List<TransporterInfo> transporters;
	private TransporterInfo linked;
	private int page;
	private int left, top;

	public ScreenTransporterLinker(TransporterInfo from, List<TransporterInfo> transporters) {
		super(Component.translatable("desc.gui.transporterLinker.title", from.name()));
		this.from = from;
		// The transporter itself can't be linked with itself, so it is left out of the list.
		this.transporters = transporters.stream().filter(t -> !t.equals(from)).toList();
		this.linked = from.linkedTo();
	}

	@Override
	protected void init() {
		left = (this.width - WIDTH) / 2;
		top = (this.height - HEIGHT) / 2;
	}

	int pages() {
		// There is always at least one page, so an empty list shows 1/1 and paging stays on 0. For
		// example, 17 transporters make 3 pages.
		return Math.max(1, (transporters.size() + ROWS - 1) / ROWS);
	}

	/** The list index of the row under the point, or -1. */
	int rowAt(double mouseX, double mouseY) {
		double x = mouseX - left - LIST_X, y = mouseY - top - LIST_Y;
		if (x < 0 || x >= ROW_W || y < 0 || y >= ROWS * ROW_H) return -1;
		// Page 1, fourth row gives index 11; rows past the end of the list give -1.
		int index = page * ROWS + (int) (y / ROW_H);
		return index < transporters.size() ? index : -1;
	}

	private boolean inside(double mouseX, double mouseY, int x, int y, int w, int h) {
		return mouseX >= left + x && mouseX < left + x + w && mouseY >= top + y && mouseY < top + y + h;
	}

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		int row = rowAt(mouseX, mouseY);
		if (row >= 0) {
			TransporterInfo target = transporters.get(row);
			CompoundTag data = new CompoundTag();
			// The target goes as its dimension id string and its position packed by
			// BlockPos.asLong.
			data.putString("linkDimension", target.dimension().location().toString());
			data.putLong("linkPos", target.pos().asLong());
			send(data);
			// The highlight moves at once, without waiting for any reply.
			linked = target;
			return true;
		}
		if (inside(mouseX, mouseY, UNLINK_X, UNLINK_Y, BUTTON_W, BUTTON_H)) {
			CompoundTag data = new CompoundTag();
			data.putBoolean("unlink", true);
			send(data);
			linked = null;
			return true;
		}
		if (inside(mouseX, mouseY, PREV_X, UNLINK_Y, ARROW_W, BUTTON_H)) {
			page = Math.max(0, page - 1);
			return true;
		}
		if (inside(mouseX, mouseY, NEXT_X, UNLINK_Y, ARROW_W, BUTTON_H)) {
			page = Math.min(pages() - 1, page + 1);
			return true;
		}
		return super.mouseClicked(mouseX, mouseY, button);
	}

	private void send(CompoundTag data) {
		// Packets always go to the transporter the picker was opened on, never to the target.
		PacketWire.sendToServer(new NbtControlPayload(from.pos(), data));
	}

	@Override
	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
		GuiGraphicsExtractor graphics = GuiGraphicsExtractor.of(guiGraphics);
		graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, left, top, 0, 0, WIDTH, HEIGHT, 256, 256);
		graphics.text(this.font, this.title, left + 8, top + 8, 0xFF404040, false);
		int hovered = rowAt(mouseX, mouseY);
		for (int i = 0; i < ROWS; i++) {
			int index = page * ROWS + i;
			if (index >= transporters.size()) break;
			TransporterInfo t = transporters.get(index);
			int x = left + LIST_X, y = top + LIST_Y + i * ROW_H;
			// The linked row and the hovered row get a highlight under them.
			if (t.equals(linked) || index == hovered) {
				// In the texture the linked strip sits at v 190 and the hover strip at v 208; when
				// a row is both, the linked strip is used.
				graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, x, y, 0, t.equals(linked) ? HEIGHT : HEIGHT + ROW_H, ROW_W, ROW_H, 256, 256);
			}
			ResourceLocation planet = t.planet();
			// The body's icon is drawn whole (UV 0 to 1) into a 16 × 16 square.
			if (planet != null) graphics.blit(planet, x + 1, y + 1, x + 17, y + 17, 0, 1, 0, 1);
			graphics.text(this.font, Component.literal(t.name()), x + 20, y + 1, 0xFFFFFFFF, false);
			graphics.text(this.font, Component.literal(t.pos().toShortString()), x + 20, y + 9, 0xFFA0A0A0, false);
		}
		// The page counter sits 24 px left of the previous-page arrow.
		graphics.text(this.font, Component.literal((page + 1) + "/" + pages()), left + PREV_X - 24, top + UNLINK_Y + 4, 0xFF404040, false);
		super.render(guiGraphics, mouseX, mouseY, partialTick);
	}
}
