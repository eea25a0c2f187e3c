/*
 * Describes the overworld as a celestial body that has life, a 24000-tick day and a sky angle
 * taken straight from the level's own time of day, with a horizon that depends on the chunk
 * generator.
 */
package com.ralvetix.dim;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.FlatLevelSource;

public class WorldProviderEarth extends WorldProviderCelestial {

	public WorldProviderEarth() {
		super(Level.OVERWORLD);
	}

	@Override
	public boolean hasLife() {
		return true;
	}

	@Override
	public double getDayLength() {
		return 24000.0D;
	}

	@Override
	public float getCelestialAngle(Level level, float partialTicks) {
		return level.getTimeOfDay(partialTicks);
	}

	// Superflat worlds have their horizon at the bottom of the world
	@Override
	public int getHorizon(Level level) {
		// Only a ServerLevel exposes its generator here, so client-side levels always report 63.
		return (level instanceof ServerLevel server
				&& server.getChunkSource().getGenerator()
				instanceof FlatLevelSource) ? level.getMinBuildHeight() : 63;
	}

}
