package com.ralvetix.entity.mob.siege;

import com.ralvetix.dim.CelestialBody;
import com.ralvetix.dim.trait.CBT_Invasion;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

/**
 * The armour classes of the invaders, from clay to dineutronium: each later tier has more health,
 * shrugs off more of every hit and hits harder. An invasion sends stronger tiers each wave.
 */
public final class SiegeTier {

	/** Every tier by id, in order. */
	public static final List<SiegeTier> TIERS = new ArrayList<>();

	/**
	 * Must come after TIERS, which has to exist when each constructor adds itself. Ids follow this
	 * order and are saved, so reordering changes the tiers of loaded invaders.
	 */
	public static final SiegeTier CLAY = new SiegeTier("clay", 20F, 0F, 0F, 2F);
	public static final SiegeTier STONE = new SiegeTier("stone", 40F, 1F, 0F, 3F);
	public static final SiegeTier IRON = new SiegeTier("iron", 50F, 2F, 0F, 4F);
	public static final SiegeTier SILVER = new SiegeTier("silver", 70F, 2F, 0.25F, 5F);
	public static final SiegeTier GOLD = new SiegeTier("gold", 100F, 5F, 0.5F, 6F);
	public static final SiegeTier DESH = new SiegeTier("desh", 150F, 7F, 0.5F, 8F);
	public static final SiegeTier SCHRAB = new SiegeTier("schrab", 250F, 10F, 0.75F, 10F);
	public static final SiegeTier DNT = new SiegeTier("dnt", 500F, 20F, 0.9F, 15F);

	public final int id;
	public final String name;
	public final float health;
	/** Damage taken off every hit before the resistance applies. */
	public final float threshold;
	/** Share of the rest of every hit that is ignored. */
	public final float resistance;
	/** Damage of the invader's weapons. */
	public final float damage;

	private SiegeTier(String name, float health, float threshold, float resistance, float damage) {
		this.id = TIERS.size();
		this.name = name;
		this.health = health;
		this.threshold = threshold;
		this.resistance = resistance;
		this.damage = damage;
		TIERS.add(this);
	}

	/** The damage a hit of {@code amount} does to this tier; 0 for hits under the threshold. */
	public float reduce(float amount) {
		// Gold against a hit of 25: (25 - 5) * 0.5 = 10. A hit of 4 does 0.
		return Math.max(0F, (amount - this.threshold) * (1F - this.resistance));
	}

	/** The tier of the id; ids out of range give the nearest tier. */
	public static SiegeTier byId(int id) {
		// A saved id past the end loads as dnt; a negative one loads as clay.
		return TIERS.get(Mth.clamp(id, 0, TIERS.size() - 1));
	}

	/** Wave 1 brings clay or stone, each later wave the next two tiers; no invasion brings clay. */
	public static SiegeTier forWave(int wave, RandomSource random) {
		// Wave 1 gives id 0 or 1 and wave 2 id 2 or 3; wave 4 gives schrab or dnt. From wave 5 on,
		// clamping makes every invader dnt.
		return wave <= 0 ? CLAY : byId((wave - 1) * 2 + random.nextInt(2));
	}

	/** The tier for an invader appearing in the level, by the wave of the invasion there. */
	public static SiegeTier forLevel(Level level, RandomSource random) {
		CBT_Invasion invasion = CelestialBody.getTrait(level, CBT_Invasion.class);
		// A level without an invasion counts as wave 0, so its invaders are clay.
		return forWave(invasion != null ? invasion.wave : 0, random);
	}
}
