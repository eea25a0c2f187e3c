package com.ralvetix.handler;

import com.hbm.packet.PacketWire;
import com.ralvetix.dim.CelestialBody;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Nuclear detonations seen from space: each one leaves a shock ring on its body's face in the
 * starmap for a while, bigger and longer for bigger blasts. The server keeps the records and sends
 * them all whenever one is added and to every joining player.
 */
public final class CelestialNukeShockHandler {

	/** At most this many shocks are kept; the oldest goes first. */
	private static final int MAX_RECORDS = 16;

	/** A shock as the starmap draws it: its centre on the body's texture, strength and age in ticks. */
	public record ShockStatus(float centerX, float centerY, float strength, float age) {}

	/** A detonation on a body, placed on its texture; time is the game time it happened. */
	private record Shock(String body, float u, float v, float strength, long time, int lifetime) {
		boolean activeAt(long now) {
			// A shock shows from its own tick until lifetime ticks later; one stamped in the
			// future is not active yet.
			return now >= time && now - time < lifetime;
		}
	}

	private static final List<Shock> SERVER = new ArrayList<>();
	/**
	 * The client list is always replaced whole by an immutable copy, so a reader on another thread
	 * sees one complete set.
	 */
	private static volatile List<Shock> client = List.of();

	private CelestialNukeShockHandler() {}

	/** Records a detonation on the body of the level (none in orbit) and tells every player. */
	public static void trigger(ServerLevel level, double x, double y, double z, int radius) {
		if (CelestialBody.inOrbit(level) || radius <= 0) return;
		CelestialBody body = CelestialBody.getBody(level);
		long now = level.getGameTime();
		// A block is a metre: x wraps around the equator, z runs from pole to pole.
		double circumference = 2 * Math.PI * Math.max(body.radiusKm, 1) * 1000;
		// This keeps the fractional part, so u wraps into [0, 1): x = 0 lands at 0.5, and one full
		// circumference east lands there again.
		float u = (float) (0.5 + x / circumference - Math.floor(0.5 + x / circumference));
		// Pole to pole is half the circumference, hence the factor 2. Past the poles, v is clamped
		// to the edge.
		float v = (float) Math.clamp(0.5 + 2 * z / circumference, 0, 1);
		// Radius 30 gives strength 0.2 and 320 ticks. Strength tops out at 1 from radius 150,
		// lifetime at 1200 ticks from radius 250.
		float strength = Math.clamp(radius / 150F, 0.05F, 1F);
		int lifetime = Math.min(200 + radius * 4, 1200);
		// Expired shocks go before the cap is checked, so only live ones count. With 16 live, the
		// oldest at the head is dropped.
		SERVER.removeIf(shock -> !shock.activeAt(now));
		if (SERVER.size() >= MAX_RECORDS) SERVER.remove(0);
		SERVER.add(new Shock(body.name, u, v, strength, now, lifetime));
		// The whole live set is sent each time, and clients replace theirs rather than merge.
		PacketWire.sendToAll(NukeShockSyncPayload.of(now));
	}

	public static void sync(ServerPlayer player) {
		PacketWire.sendTo(NukeShockSyncPayload.of(player.serverLevel().getGameTime()), player);
	}

	public static void onServerStopping(MinecraftServer server) {
		SERVER.clear();
		client = List.of();
	}

	/** Writes the shocks still showing at {@code currentTime}. */
	static void writeSync(ByteBuf buf, long currentTime) {
		// Only live shocks are written; the field order below must match readSync exactly.
		List<Shock> active = SERVER.stream().filter(shock -> shock.activeAt(currentTime)).toList();
		buf.writeInt(active.size());
		for (Shock shock : active) {
			byte[] name = shock.body.getBytes(StandardCharsets.UTF_8);
			buf.writeShort(name.length);
			buf.writeBytes(name);
			buf.writeFloat(shock.u);
			buf.writeFloat(shock.v);
			buf.writeFloat(shock.strength);
			buf.writeLong(shock.time);
			buf.writeInt(shock.lifetime);
		}
	}

	/** Replaces the client's shocks with the ones read. */
	static void readSync(ByteBuf buf) {
		int count = buf.readInt();
		List<Shock> read = new ArrayList<>(count);
		for (int i = 0; i < count; i++) {
			byte[] name = new byte[buf.readShort()];
			buf.readBytes(name);
			// Java evaluates arguments left to right, so these reads follow the write order: u, v,
			// strength, time, lifetime.
			read.add(new Shock(new String(name, StandardCharsets.UTF_8), buf.readFloat(), buf.readFloat(), buf.readFloat(),
					buf.readLong(), buf.readInt()));
		}
		client = List.copyOf(read);
	}

	/** The shocks showing on a body at the client's game time, newest first, fading as they age. */
	public static List<ShockStatus> getClientShocks(CelestialBody body, long gameTime) {
		List<ShockStatus> shocks = new ArrayList<>();
		List<Shock> known = client;
		// Shocks are appended in time order, so walking backwards gives newest first.
		for (int i = known.size() - 1; i >= 0; i--) {
			Shock shock = known.get(i);
			if (!shock.body.equals(body.name) || !shock.activeAt(gameTime)) continue;
			float age = gameTime - shock.time;
			// The fade is linear: halfway through its lifetime a shock shows half its strength.
			shocks.add(new ShockStatus(shock.u, shock.v, shock.strength * (1F - age / shock.lifetime), age));
		}
		return shocks;
	}
}
