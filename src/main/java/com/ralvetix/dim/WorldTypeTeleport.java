package com.ralvetix.dim;

import com.hbm.platform.NeoForgeServerEvents;
import com.ralvetix.extprop.SpacePlayerProps;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;

/**
 * Sends players joining a world generated with the Martian noise settings
 * to Duna on their first join.
 */
public final class WorldTypeTeleport {

	/** The Martian noise-generator settings. */
	public static final ResourceKey<NoiseGeneratorSettings> NOISE = ResourceKey.create(
			Registries.NOISE_SETTINGS,
			ResourceLocation.fromNamespaceAndPath("ralvetix", "martian"));

	/** Set when the overworld loads, depending on whether it uses the Martian noise settings. */
	private static volatile boolean martian;

	private WorldTypeTeleport() {
	}

	/**
	 * Registers the Martian teleport hooks.
	 */
	static void register() {
		NeoForgeServerEvents.onLevelLoad(level -> {
			if (level.dimension() == Level.OVERWORLD) {
				// Only the overworld decides the flag, so loading other dimensions never resets
				// it.
				martian = marks(level.getChunkSource().getGenerator());
			}
		});
		NeoForgeServerEvents.onPlayerJoin(WorldTypeTeleport::onPlayerJoin);
	}

	/** true if the level's chunk generator uses the Martian noise settings. */
	public static boolean marks(ChunkGenerator generator) {
		// False for any generator that is not noise based, such as flat or debug worlds.
		return generator instanceof NoiseBasedChunkGenerator noise
				&& noise.generatorSettings().is(NOISE);
	}

	/** Whether the overworld uses the Martian terrain settings. */
	public static boolean isMartian() {
		// Reflects the last overworld load; stays false until the overworld has loaded.
		return martian;
	}

	/**
	 * A player on a Martian world who has not been warped yet is sent to DUNA.
	 */
	private static void onPlayerJoin(ServerPlayer player) {
		// The warped flag is checked first and set after teleporting, so each player is sent to
		// Duna at most once per world.
		if (!martian || SpacePlayerProps.hasWarped(player)) {
			return;
		}
		// Target coordinates are 0, 0, 0; the final true argument is passed through to
		// CelestialTeleporter unchanged.
		CelestialTeleporter.teleport(player, SpaceDimensions.DUNA, 0, 0, 0, true);
		SpacePlayerProps.setWarped(player, true);
	}
}
