package com.ralvetix.client.gui;

import com.hbm.backport.client.gui.GuiGraphicsExtractor;
import com.hbm.backport.client.rendertype.RenderPipelines;
import com.hbm.packet.PacketWire;
import com.hbm.saveddata.satellites.SatelliteType;
import com.ralvetix.items.ModDataComponentsSpace;
import com.ralvetix.saveddata.satellites.SatelliteOrbit;
import com.ralvetix.saveddata.satellites.SatelliteSettingsPayload;
import com.ralvetix.saveddata.satellites.SatellitesSpace;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Orbit settings of the space satellite in the player's main hand: altitude, inclination, phase,
 * blinking and its period, and the marker colour, each row with a minus and a plus button; the
 * owner button claims the satellite. Every change is sent at once as a
 * {@link SatelliteSettingsPayload}, which the server clamps and stores on the item.
 */
public class ScreenSatelliteSettings extends Screen {

	private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("ralvetix",
			"textures/gui/satellites/gui_satellite_settings.png");

	static final int WIDTH = 176, HEIGHT = 166;
	static final int ROW_Y = 22, ROW_H = 14, MINUS_X = 120, PLUS_X = 148, BUTTON_W = 12;
	/** Rows: altitude, inclination, phase, blinking, blink period, red, green, blue, owner. */
	static final int ROWS = 9;
	/** Step per click of each numeric row (blinking and owner are toggles). */
	static final float[] STEPS = {5F, 15F, 15F, 0F, 0.05F, 16F, 16F, 16F, 0F};

	private final Player player;
	private String owner;
	private float altitude, inclination, phase, blinkPeriod;
	private boolean blinking;
	private int red, green, blue;
	private int left, top;

	public ScreenSatelliteSettings(Player player) {
		super(Component.translatable("desc.gui.satelliteSettings.title"));
		this.player = player;
		ItemStack stack = player.getMainHandItem();
		SatelliteType type = SatelliteType.fromStack(stack);
		// Without a satellite type on the held stack the screen starts from
		// SatelliteOrbit.defaults(1F, 1F, 1F); otherwise from the orbit stored on the stack, or
		// the type's defaults when none is stored.
		SatelliteOrbit orbit = type == null ? SatelliteOrbit.defaults(1F, 1F, 1F)
				: stack.getOrDefault(ModDataComponentsSpace.SATELLITE_ORBIT.get(), SatellitesSpace.defaults(type));
		this.owner = orbit.owner();
		this.altitude = orbit.altitude();
		this.inclination = orbit.inclination();
		this.phase = orbit.phaseOffset();
		this.blinking = orbit.blinking();
		this.blinkPeriod = orbit.blinkPeriod();
		// Colour parts are stored as 0 to 1 floats and edited as 0 to 255 ints; 0.5 rounds to 128.
		this.red = Math.round(orbit.red() * 255F);
		this.green = Math.round(orbit.green() * 255F);
		this.blue = Math.round(orbit.blue() * 255F);
	}

	@Override
	protected void init() {
		// The panel is centred here rather than in the constructor, because the screen size is
		// only known when init runs.
		left = (this.width - WIDTH) / 2;
		top = (this.height - HEIGHT) / 2;
	}

	/** Applies a minus (sign -1) or plus (sign 1) click on a row, within the limits the server keeps. */
	void step(int row, int sign) {
		// Toggle rows have a step of 0, so the sign only matters for numeric rows.
		float d = STEPS[row] * sign;
		// Phase adds 360 before the second remainder because Java's % keeps the sign: 0 - 15 gives
		// 345 and 350 + 15 gives 5.
		switch (row) {
			case 0 -> altitude = Mth.clamp(altitude + d, SatelliteOrbit.MIN_ALTITUDE_KM, SatelliteOrbit.MAX_ALTITUDE_KM);
			case 1 -> inclination = Mth.clamp(inclination + d, SatelliteOrbit.MIN_INCLINATION, SatelliteOrbit.MAX_INCLINATION);
			// Phase wraps round the circle.
			case 2 -> phase = ((phase + d) % 360F + 360F) % 360F;
			case 3 -> blinking = !blinking;
			case 4 -> blinkPeriod = Mth.clamp(blinkPeriod + d, SatelliteOrbit.MIN_BLINK_PERIOD, SatelliteOrbit.MAX_BLINK_PERIOD);
			// Colour steps of 16 are clamped at the ends, so 250 + 16 gives 255, and stepping back
			// from there gives 239, off the 16 grid.
			case 5 -> red = Mth.clamp(red + (int) d, 0, 255);
			case 6 -> green = Mth.clamp(green + (int) d, 0, 255);
			case 7 -> blue = Mth.clamp(blue + (int) d, 0, 255);
			// Claiming: the server makes the sender the owner when the name differs from the stored one.
			case 8 -> owner = player.getName().getString();
			// Rows outside 0 to 8 change nothing and send no packet.
			default -> { return; }
		}
		// Each click sends every setting, not just the changed one.
		PacketWire.sendToServer(payload());
	}

	SatelliteSettingsPayload payload() {
		return new SatelliteSettingsPayload(owner, altitude, inclination, phase, blinking, blinkPeriod, red, green, blue);
	}

	/** The value shown on a row. */
	String value(int row) {
		return switch (row) {
			// Locale.ROOT keeps the decimal point a dot whatever the player's locale.
			case 0 -> String.format(Locale.ROOT, "%.0f km", altitude);
			case 1 -> String.format(Locale.ROOT, "%.0f°", inclination);
			case 2 -> String.format(Locale.ROOT, "%.0f°", phase);
			case 3 -> blinking ? "on" : "off";
			case 4 -> String.format(Locale.ROOT, "%.2f s", blinkPeriod);
			case 5 -> Integer.toString(red);
			case 6 -> Integer.toString(green);
			case 7 -> Integer.toString(blue);
			default -> owner;
		};
	}

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		// Math.floor rather than an int cast, because a cast would truncate -0.5 to 0 and turn a
		// click just above the first row into row 0.
		int row = (int) Math.floor((mouseY - top - ROW_Y) / ROW_H);
		if (row >= 0 && row < ROWS && mouseY >= top + ROW_Y) {
			double x = mouseX - left;
			// Hit areas relative to the panel: minus covers x 120 to 131, plus covers x 148 to
			// 159.
			if (x >= MINUS_X && x < MINUS_X + BUTTON_W) {
				step(row, -1);
				return true;
			}
			if (x >= PLUS_X && x < PLUS_X + BUTTON_W) {
				step(row, 1);
				return true;
			}
		}
		return super.mouseClicked(mouseX, mouseY, button);
	}

	@Override
	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
		GuiGraphicsExtractor graphics = GuiGraphicsExtractor.of(guiGraphics);
		graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, left, top, 0, 0, WIDTH, HEIGHT, 256, 256);
		graphics.text(this.font, this.title, left + 8, top + 8, 0xFF404040, false);
		for (int row = 0; row < ROWS; row++) {
			int y = top + ROW_Y + row * ROW_H + 3;
			graphics.text(this.font, Component.translatable("desc.gui.satelliteSettings.row" + row), left + 8, y, 0xFF404040, false);
			graphics.text(this.font, Component.literal(value(row)), left + 70, y, 0xFFFFFFFF, false);
		}
		// A swatch of the marker colour beside the colour rows.
		int swatch = 0xFF000000 | red << 16 | green << 8 | blue;
		graphics.text(this.font, Component.literal("\u2588"), left + 108, top + ROW_Y + 6 * ROW_H + 3, swatch, false);
		super.render(guiGraphics, mouseX, mouseY, partialTick);
	}
}
