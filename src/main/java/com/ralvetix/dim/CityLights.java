package com.ralvetix.dim;

import com.hbm.api.block.BlockPlacements;
import com.ralvetix.dim.trait.CBT_Lights;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.FlatLevelSource;

// Keeps the body's CBT_Lights trait in step with bright blocks (light emission above 10) placed or broken
// at or above ground level. Repaired blocks are always counted.
public final class CityLights {
	private CityLights() {}

	static void register() {
		BlockPlacements.onPlaced((level, pos) -> {
			BlockState state = level.getBlockState(pos);
			// The height check comes first so blocks below the horizon are never counted.
			if (pos.getY() < horizon(level)) return;
			// Only light emission above 10 counts; the same rule in broken keeps adds and removals
			// balanced.
			if (state.getLightEmission() > 10) count(level, state, true);
		});
		// Repairs skip both the height and brightness checks.
		BlockPlacements.onRepaired((level, pos) -> count(level, level.getBlockState(pos), true));
	}

	public static void broken(ServerLevel level, BlockPos pos, BlockState state) {
		if (pos.getY() >= horizon(level)
				&& state.getLightEmission() > 10) count(level, state, false);
	}

	// Ground level: the celestial provider's horizon, otherwise the world bottom when the overworld is flat
	// and 63 when it is not.
	private static int horizon(ServerLevel level) {
		WorldProviderCelestial provider = WorldProviderCelestial.of(level);
		if (provider != null) return provider.getHorizon(level);
		// The flat check reads the overworld's generator even when the level is another dimension.
		return level.getServer().overworld().getChunkSource().getGenerator() instanceof FlatLevelSource
				? level.getMinBuildHeight() : 63;
	}

	private static void count(ServerLevel level, BlockState state, boolean add) {
		CelestialBody body = CelestialBody.getBody(level);
		var traits = body.getTraits();
		// The trait is created on first use, so a body with no lights yet starts at zero.
		CBT_Lights lights = (CBT_Lights) traits.computeIfAbsent(CBT_Lights.class, k -> new CBT_Lights());
		if (add) lights.addLight(state);
		else lights.removeLight(state);
		// The traits are written back so the change is stored on the body.
		body.setTraits(traits);
	}
}
