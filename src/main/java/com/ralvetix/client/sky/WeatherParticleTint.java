package com.ralvetix.client.sky;

import com.hbm.api.client.ParticleSpawns;
import com.hbm.backport.ARGB;
import com.ralvetix.dim.WorldProviderCelestial;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;

/**
 * Tints rain, splash and water drop particles with the celestial body's weather
 * color while it rains, and gives rain a generic sprite.
 */
public final class WeatherParticleTint implements ParticleSpawns.Listener {

	public static void register() {
		ParticleSpawns.register(new WeatherParticleTint());
	}

	@Override
	public void created(ParticleOptions options, double x, double y, double z, Particle particle) {
		ClientLevel level = Minecraft.getInstance().level;
		if (level == null || !(particle instanceof TextureSheetParticle sheet)) {
			return;
		}
		WorldProviderCelestial body = WorldProviderCelestial.of(level);
		// Only on a celestial body with a weather cycle, while it rains.
		if (body == null || !body.hasWeatherCycle() || level.getRainLevel(1F) <= 0F) {
			return;
		}
		ParticleType<?> type = options.getType();
		boolean rain = type == ParticleTypes.RAIN;
		boolean splash = type == ParticleTypes.DRIPPING_WATER || type == ParticleTypes.FALLING_WATER
				|| type == ParticleTypes.DRIPPING_DRIPSTONE_WATER || type == ParticleTypes.FALLING_DRIPSTONE_WATER;
		// Drops are tinted unless they come from water sitting on a block above.
		if (!(rain || type == ParticleTypes.SPLASH
				|| splash && !waterSourceAbove(level, BlockPos.containing(x, y, z)))) {
			return;
		}
		int color = body.getWeatherColor();
		sheet.setColor(ARGB.redFloat(color), ARGB.greenFloat(color), ARGB.blueFloat(color));
		// Rain gets one of the generic particle sprites.
		if (rain) {
			// The sprite index is drawn from 0 to 2. Fixed pins that sprite, so later
			// setSpriteFromAge calls cannot change it.
			sheet.setSpriteFromAge(new Fixed(generic(level.getRandom().nextInt(3))));
		}
	}

	/** Whether a block with a sturdy top face sits directly above, with water on top of it. */
	private static boolean waterSourceAbove(ClientLevel level, BlockPos position) {
		BlockPos above = position.above();
		return level.getBlockState(above).isFaceSturdy(level, above, Direction.UP)
				&& level.getFluidState(above.above()).is(FluidTags.WATER);
	}

	private static TextureAtlasSprite generic(int n) {
		// The cast assumes the particle texture is a TextureAtlas.
		TextureAtlas atlas = (TextureAtlas) Minecraft.getInstance().getTextureManager().getTexture(TextureAtlas.LOCATION_PARTICLES);
		return atlas.getSprite(ResourceLocation.withDefaultNamespace("generic_" + n));
	}

	/** A sprite set that always returns the same sprite. */
	private record Fixed(TextureAtlasSprite sprite) implements SpriteSet {
		@Override public TextureAtlasSprite get(int age, int lifetime) { return sprite; }
		@Override public TextureAtlasSprite get(RandomSource random) { return sprite; }
	}
}
