package com.ralvetix.client.gui;

import com.hbm.backport.client.gui.GuiGraphicsExtractor;
import com.hbm.backport.client.gui.input.MouseButtonEvent;
import com.hbm.backport.client.rendertype.RenderPipelines;
import com.hbm.client.gui.ScreenInfoContainer;
import com.hbm.packet.PacketWire;
import com.hbm.packet.toserver.NbtControlPayload;
import com.ralvetix.blockentity.machine.BlockEntityMachineStardar;
import com.ralvetix.dim.CelestialBody;
import com.ralvetix.dim.SolarSystem;
import com.ralvetix.inventory.container.MenuMachineStardar;
import com.ralvetix.util.AstronomyUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * The stardar's screen: a map of the solar system as it stands now (the star in the middle, the
 * planets on their orbits, the moons around their planets), drawn by the stardar map renderer, or
 * the heightmap of the land around the stardar. Clicking a body aims the dish at it and writes it
 * onto the drive in the slot.
 */
public class ScreenMachineStardar extends ScreenInfoContainer<MenuMachineStardar> {

	/** The map viewport inside the panel. */
	static final int MAP_X = 8, MAP_Y = 18, MAP_W = 160, MAP_H = 100;
	/** Body sizes are their 1x pixel size times this, but never under MIN_BODY_PX. */
	static final float BODY_ZOOM = 10F, MIN_BODY_PX = 2F;
	/** Pixels a moon sits out from its planet's rim per square root of 100,000 km of orbit. */
	static final float MOON_SPREAD = 1.5F;
	/** The star is drawn no bigger than this, so the inner orbits stay clear of it. */
	static final float MAX_STAR_PX = 10F;
	/**
	 * Each ring is drawn as 48 straight segments, 7.5 degrees apiece.
	 */
	static final int ORBIT_SEGMENTS = 48;
	/** Cells across the heightmap view; each averages a square of the stardar's samples. */
	static final int TERRAIN_CELLS = 32;
	/**
	 * An 18 by 18 toggle button with its top left at (150, 104).
	 */
	private static final int MODE_X = 150, MODE_Y = 124 - 20, MODE_W = 18, MODE_H = 18;

	/** One body on the map: where (panel pixels, relative to the map's top left) and how big. */
	record Placed(CelestialBody body, float x, float y, float size) {}

	private @Nullable StarmapScene scene;
	private boolean terrain;

	public ScreenMachineStardar(MenuMachineStardar menu, Inventory inventory, Component title) {
		// The panel is 176 wide and 256 high.
		super(menu, inventory, title, 176, 256);
	}

	/** Star-centred distance squeezed as the orrery squeezes it: sqrt(km / Kerbin's orbit). */
	static double compress(double km) {
		// Negative distances count as 0. Kerbin's orbit gives 1, and four times that distance
		// gives 2.
		return Math.sqrt(Math.max(0, km) / AstronomyUtil.KERBIN_ORBIT_KM);
	}

	/**
	 * Lays the solar system out in a w by h map at the given time: the star in the middle, each
	 * planet at its bearing and squeezed distance (the outermost orbit reaching the edge), each
	 * moon around its planet. Planets come before their moons, so moons are drawn (and picked) over them.
	 */
	static List<Placed> layout(double ticks, float w, float h) {
		List<Placed> placed = new ArrayList<>();
		CelestialBody star = SolarSystem.kerbol;
		float cx = w / 2, cy = h / 2;
		float sunSize = Math.min(StarmapScene.bodySizePxAt1x(star), MAX_STAR_PX);
		placed.add(new Placed(star, cx, cy, sunSize));
		double outer = 0;
		// The outermost orbit sets the scale, judged by semi-major axis.
		for (CelestialBody planet : star.satellites) outer = Math.max(outer, compress(planet.semiMajorAxisKm));
		// With no planets, or all at zero, only the star is placed; this also keeps the division
		// below from being by zero.
		if (outer <= 0) return placed;
		// Orbits run from just outside the star to the map's edge.
		float inner = sunSize / 2 + 3, span = Math.min(w, h) / 2 - 4 - inner;
		for (CelestialBody planet : star.satellites) {
			Vec3 p = planet.getPosition(ticks);
			// The radius follows the planet's present distance, while outer uses semi-major axes,
			// so a planet on an eccentric orbit can land past inner + span.
			double r = inner + span * compress(Math.hypot(p.x, p.y)) / outer;
			// Positions lie in the x-y reference plane, z above it.
			double bearing = Math.atan2(p.y, p.x);
			float px = cx + (float) (Math.cos(bearing) * r), py = cy + (float) (Math.sin(bearing) * r);
			float size = size(planet);
			placed.add(new Placed(planet, px, py, size));
			for (CelestialBody moon : planet.satellites) {
				Vec3 m = moon.getPosition(ticks);
				// Moons sit just outside their planet, further out the wider their orbit.
				double mr = size / 2 + 1 + MOON_SPREAD * Math.sqrt(Math.hypot(m.x, m.y) / 100_000);
				double mb = Math.atan2(m.y, m.x);
				placed.add(new Placed(moon, px + (float) (Math.cos(mb) * mr), py + (float) (Math.sin(mb) * mr), size(moon)));
			}
		}
		return placed;
	}

	static float size(CelestialBody body) {
		// A body of 0.1 px at 1x becomes 1 px after zoom and is raised to 2.
		return Math.max(MIN_BODY_PX, StarmapScene.bodySizePxAt1x(body) * BODY_ZOOM);
	}

	/** The body under the point (map pixels), the last drawn first; null when none is near. */
	static @Nullable CelestialBody pick(List<Placed> placed, double x, double y) {
		// Walked backwards, so moons, placed after their planets, win over them.
		for (int i = placed.size() - 1; i >= 0; i--) {
			Placed p = placed.get(i);
			// The reach is at least 3 px so tiny bodies stay clickable. The test is a square, not
			// a circle.
			float reach = Math.max(p.size() / 2, 3);
			if (Math.abs(x - p.x()) <= reach && Math.abs(y - p.y()) <= reach) return p.body();
		}
		return null;
	}

	/**
	 * The heightmap averaged down to TERRAIN_CELLS square cells, row by row; each cell from 0 (the
	 * lowest) to 1 (the highest). Null before the server has sent the heightmap.
	 */
	static float @Nullable [] terrainCells(int @Nullable [] heights) {
		int size = BlockEntityMachineStardar.HEIGHTMAP_SIZE;
		// A heightmap of the wrong length is treated as not yet sent.
		if (heights == null || heights.length != size * size) return null;
		// Integer division: samples past per * TERRAIN_CELLS on either axis are left out of every
		// cell.
		int per = size / TERRAIN_CELLS;
		float[] cells = new float[TERRAIN_CELLS * TERRAIN_CELLS];
		float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
		for (int cz = 0; cz < TERRAIN_CELLS; cz++) {
			for (int cx = 0; cx < TERRAIN_CELLS; cx++) {
				float sum = 0;
				for (int z = 0; z < per; z++) for (int x = 0; x < per; x++) sum += heights[(cz * per + z) * size + cx * per + x];
				float mean = sum / (per * per);
				cells[cz * TERRAIN_CELLS + cx] = mean;
				min = Math.min(min, mean);
				max = Math.max(max, mean);
			}
		}
		// The range is at least 1, so flat land maps to all zeros rather than dividing by zero.
		float range = Math.max(1, max - min);
		for (int i = 0; i < cells.length; i++) cells[i] = (cells[i] - min) / range;
		return cells;
	}

	private double ticks(float partialTick) {
		Level level = this.menu.blockEntity().getLevel();
		// With no level the time is 0. The partial tick lets bodies move smoothly between ticks.
		return level == null ? 0 : level.getDayTime() + partialTick;
	}

	@Override
	public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		super.extractBackground(graphics, mouseX, mouseY, partialTick);
		graphics.blit(RenderPipelines.GUI_TEXTURED, StarmapScene.STARMAP, this.leftPos, this.topPos, 0, 0, this.imageWidth, this.imageHeight, 256, 256);
		// The scene is made on the first draw and reused after that.
		if (this.scene == null) this.scene = new StarmapScene(Minecraft.getInstance());
		StarmapScene scene = this.scene;
		int x0 = this.leftPos + MAP_X, y0 = this.topPos + MAP_Y;
		scene.begin(x0, y0);
		if (this.terrain) drawTerrain(scene, x0, y0);
		else drawSystem(scene, x0, y0, mouseX, mouseY, partialTick);
		// Submits an unmodifiable copy of this frame's draws, clipped to the map viewport.
		graphics.guiRenderState.submitPicturesInPictureState(
				new StardarMapRenderState(List.copyOf(scene.draws()), x0, y0, x0 + MAP_W, y0 + MAP_H, 1F, null));
	}

	private void drawSystem(StarmapScene scene, int x0, int y0, int mouseX, int mouseY, float partialTick) {
		double ticks = ticks(partialTick);
		Level level = this.menu.blockEntity().getLevel();
		long gameTime = level == null ? 0 : level.getGameTime();
		List<Placed> placed = layout(ticks, MAP_W, MAP_H);
		// The layout always puts the star first.
		Placed sun = placed.getFirst();
		// Orbit rings first, under the bodies.
		for (Placed p : placed) {
			// Only planets get rings. Each ring's radius is the planet's present distance, so it
			// passes through the planet.
			if (p.body().parent != SolarSystem.kerbol) continue;
			float r = (float) Math.hypot(p.x() - sun.x(), p.y() - sun.y());
			for (int i = 0; i < ORBIT_SEGMENTS; i++) {
				double a = Math.PI * 2 * i / ORBIT_SEGMENTS, b = Math.PI * 2 * (i + 1) / ORBIT_SEGMENTS;
				scene.line(x0 + sun.x() + (float) Math.cos(a) * r, y0 + sun.y() + (float) Math.sin(a) * r,
						x0 + sun.x() + (float) Math.cos(b) * r, y0 + sun.y() + (float) Math.sin(b) * r, 1F, 0.4F, 0.5F, 0.7F, 0.6F);
			}
		}
		// With no level, no body gets the green frame.
		CelestialBody here = level == null ? null : CelestialBody.getBody(level);
		CelestialBody hovered = pick(placed, mouseX - x0, mouseY - y0);
		for (Placed p : placed) {
			scene.body(p.body(), x0 + p.x(), y0 + p.y(), p.size(), ticks, 0F, gameTime, 0xFF808080);
			// A frame around the body the stardar stands on and the one under the mouse.
			if (p.body() == here || p.body() == hovered) {
				// The frame lies one pixel outside the body's rim, drawn as four strips one pixel
				// thick.
				int half = (int) Math.ceil(p.size() / 2) + 1;
				// When the body underfoot is also hovered, yellow wins.
				int color = p.body() == hovered ? 0xFFFFFF00 : 0xFF00FF00;
				int bx = (int) (x0 + p.x()), by = (int) (y0 + p.y());
				scene.rect(bx - half, by - half, bx + half, by - half + 1, color);
				scene.rect(bx - half, by + half - 1, bx + half, by + half, color);
				scene.rect(bx - half, by - half, bx - half + 1, by + half, color);
				scene.rect(bx + half - 1, by - half, bx + half, by + half, color);
			}
		}
	}

	private void drawTerrain(StarmapScene scene, int x0, int y0) {
		float[] cells = terrainCells(this.menu.blockEntity().heightmap);
		if (cells == null) return;
		// min(160, 100) / 32 gives 3 px cells, a 96 px square centred at 32 px from the left and 2
		// px from the top.
		int cell = Math.min(MAP_W, MAP_H) / TERRAIN_CELLS;
		int left = x0 + (MAP_W - cell * TERRAIN_CELLS) / 2, top = y0 + (MAP_H - cell * TERRAIN_CELLS) / 2;
		for (int z = 0; z < TERRAIN_CELLS; z++) {
			for (int x = 0; x < TERRAIN_CELLS; x++) {
				// Low land dark green, high land pale.
				float t = cells[z * TERRAIN_CELLS + x];
				// t = 0 gives (32, 64, 32) and t = 1 gives (192, 255, 192); red and blue share one
				// value.
				int g = (int) (64 + 191 * t), rb = (int) (32 + 160 * t);
				scene.rect(left + x * cell, top + z * cell, left + (x + 1) * cell, top + (z + 1) * cell, 0xFF000000 | rb << 16 | g << 8 | rb);
			}
		}
		// The stardar itself sits in the middle.
		int mid = TERRAIN_CELLS / 2 * cell;
		// mid is 16 * 3 = 48 px, and a 3 by 3 red mark is drawn around it.
		scene.rect(left + mid - 1, top + mid - 1, left + mid + 2, top + mid + 2, 0xFFFF0000);
	}

	@Override
	protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
		this.drawCustomInfoStat(graphics, mouseX, mouseY, MODE_X, MODE_Y, MODE_W, MODE_H,
				List.of(Component.translatable(this.terrain ? "desc.gui.stardar.showSystem" : "desc.gui.stardar.showTerrain")));
		if (this.terrain) return;
		// Picked with the partial tick left out, as the click does below.
		CelestialBody hovered = pick(layout(ticks(0), MAP_W, MAP_H), mouseX - this.leftPos - MAP_X, mouseY - this.topPos - MAP_Y);
		if (hovered != null) {
			this.drawCustomInfoStat(graphics, mouseX, mouseY, MAP_X, MAP_Y, MAP_W, MAP_H,
					List.of(Component.translatable("body." + hovered.name), Component.translatable("desc.gui.stardar.target")));
		}
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClicked) {
		// The base handling runs first; its result is returned when the click is not on the toggle
		// or on a body.
		boolean result = super.mouseClicked(event, doubleClicked);
		int x = (int) event.x(), y = (int) event.y();
		// The toggle consumes the click whatever the base handling returned.
		if (this.checkClick(x, y, MODE_X, MODE_Y, MODE_W, MODE_H)) {
			this.playClick();
			this.terrain = !this.terrain;
			return true;
		}
		if (this.terrain || !this.checkClick(x, y, MAP_X, MAP_Y, MAP_W, MAP_H)) return result;
		// Picking uses the exact event position, while checkClick gets it truncated to whole
		// pixels.
		CelestialBody body = pick(layout(ticks(0), MAP_W, MAP_H), event.x() - this.leftPos - MAP_X, event.y() - this.topPos - MAP_Y);
		if (body == null) return result;
		this.playClick();
		CompoundTag data = new CompoundTag();
		// Only the body's name goes to the server, keyed "body", along with the stardar's
		// position.
		data.putString("body", body.name);
		PacketWire.sendToServer(new NbtControlPayload(this.menu.blockEntity().getBlockPos(), data));
		return true;
	}
}
