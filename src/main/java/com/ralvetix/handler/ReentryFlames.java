package com.ralvetix.handler;

import com.hbm.handler.threading.TargetPoint;
import com.hbm.packet.PacketWire;
import com.hbm.packet.toclient.GasFlamePayload;
import com.hbm.particle.HbmParticles;
import com.ralvetix.dim.CelestialBody;
import com.ralvetix.dim.trait.CBT_Atmosphere;

import java.util.Random;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

// Fiery trail for fast, free-moving players in the re-entry band
public final class ReentryFlames {

	private static final Random RANDOM = new Random();

	private ReentryFlames() {}

	/**
	 * Spawn a re-entry flame near a fast, free-moving player.
	 */
	public static void playerTick(Player player) {
		double py = player.getY();
		// flames spawn only between 300 and 1000
		if (py <= 300 || py >= 1000) return;

		// x is offset by a random value in [-1, 2); z stays on the player.
		double x = player.getX() - 1 + 3 * RANDOM.nextDouble();
		Level level = player.level();
		// With no atmosphere trait the pressure is 0, which fails the 0.05 threshold.
		CBT_Atmosphere atmo = CelestialBody.getTrait(level, CBT_Atmosphere.class);
		double pressure = atmo == null ? 0 : atmo.getPressure();
		// Repeats the band check, so eligible stays correct when called on its own.
		if (!eligible(py, pressure, player.isPassenger(), player.getDeltaMovement())) return;

		double z = player.getZ();
		// The server broadcasts within 150 blocks; a client spawns the particle itself, so each
		// side draws its own flame.
		if (level instanceof ServerLevel serverLevel) {
			// broadcast to nearby players so others see it too
			PacketWire.sendToAllAround(new GasFlamePayload(x, py, z, 0, 0, 0, 6.5F),
					new TargetPoint(serverLevel, x, py, z, 150));
		} else {
			level.addParticle(HbmParticles.GAS_FLAME.get(), true, x, py, z, 0, 0, 0);
		}
	}

	// Eligibility: in the band, with an atmosphere above 0.05 pressure, and moving fast.
	// Non-rider constraint: the player must not be riding anything.
	private static boolean eligible(double y, double pressure, boolean riding, Vec3 motion) {
		return y > 300 && y < 1000
				&& pressure > 0.05D
				&& !riding
				&& (Math.abs(motion.x) > 1 || Math.abs(motion.y) > 1 || Math.abs(motion.z) > 1);
	}
}
