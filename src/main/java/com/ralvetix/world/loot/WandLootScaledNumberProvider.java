/*
 * Wraps another loot number provider and scales each count it draws by a world-wide loot factor,
 * rounding down, under the registered type id "ralvetix:wand_loot_scaled".
 */
package com.ralvetix.world.loot;

import com.hbm.backport.LootTypes;
import com.hbm.data.WorldData;
import com.hbm.registration.NeoForgeRegistrar;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.providers.number.LootNumberProviderType;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;
import net.minecraft.world.level.storage.loot.providers.number.NumberProviders;

/**
 * Scales the number of rolls drawn from the wrapped provider
 * by {@link WorldData#LOOT_AMOUNT_FACTOR}, rounding down.
 */
public record WandLootScaledNumberProvider(NumberProvider value) implements NumberProvider {
	/**
	 * The wrapped provider is read from and written to a single "value" field, so any built-in or
	 * registered number provider can be nested.
	 */
	public static final MapCodec<WandLootScaledNumberProvider> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
			NumberProviders.CODEC.fieldOf("value").forGetter(WandLootScaledNumberProvider::value)
	).apply(i, WandLootScaledNumberProvider::new));

	public static void register() {
		NeoForgeRegistrar.registerLootNumberProviderType("ralvetix:wand_loot_scaled", MAP_CODEC);
	}

	@Override
	public LootNumberProviderType getType() {
		return LootTypes.numberProvider(MAP_CODEC);
	}

	@Override
	public int getInt(LootContext context) {
		return scaledRolls(value.getInt(context), WorldData.LOOT_AMOUNT_FACTOR.get());
	}

	@Override
	public float getFloat(LootContext context) {
		// Returns the already floored integer, so fractional scaling never reaches callers asking
		// for a float.
		return getInt(context);
	}

	/**
	 * For example, 5 drawn with factor 0.5 gives 2.5, floored to 2; negative products floor away
	 * from zero, and results beyond int range clamp.
	 */
	public static int scaledRolls(int drawn, double factor) {
		return (int) Math.floor((double) drawn * factor);
	}
}
