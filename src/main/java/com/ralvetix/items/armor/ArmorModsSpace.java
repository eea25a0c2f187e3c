/*
 * Registers three armor-mod items, places them in the consumables creative tab after existing
 * entries, and hooks the heavy-boots tick into every living-entity tick. Its hurt and death
 * handlers reward a player whose chestplate carries the V1 mod in mod slot 1. On a hit, nearby
 * clients get a burst of redstone-block dust and the player may heal. On a kill, the victim bursts
 * into giblets, a door-break sound plays, and the player may heal. Both handlers act only on the
 * server.
 */
package com.ralvetix.items.armor;

import com.hbm.api.entity.LivingHooks;
import com.hbm.backport.item.armor.EquipmentAssets;
import com.hbm.backport.item.armor.Equippable;
import com.hbm.handler.ArmorModHandler;
import com.hbm.handler.threading.TargetPoint;
import com.hbm.items.CreativeContents;
import com.hbm.lib.Library;
import com.hbm.packet.PacketWire;
import com.hbm.packet.toclient.BlockDustBurstPayload;
import com.hbm.particle.helper.ParticleCreators;
import com.hbm.registration.Reg;
import com.hbm.sound.EntitySounds;
import com.ralvetix.RalveTix;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;

import org.jspecify.annotations.Nullable;

public final class ArmorModsSpace {

	public static final Reg.Handle<ItemModV1> V1 =
		RalveTix.REG.item("v1", ItemModV1::new, Item.Properties::new);
	public static final Reg.Handle<ItemModFlippers> FLIPPERS =
		RalveTix.REG.item("flippers", ItemModFlippers::new, Item.Properties::new);

	/**
	 * Unlike the other two items, heavy boots also carry an equippable component for the feet slot
	 * with their own asset key, so they can be worn directly as well as socketed.
	 */
	public static final Reg.Handle<ItemModHeavyBoots> HEAVY_BOOTS =
		RalveTix.REG.item("heavy_boots", ItemModHeavyBoots::new, () -> new Item.Properties()
			.component(Equippable.TYPE, Equippable.builder(EquipmentSlot.FEET)
				.setAsset(ResourceKey.create(EquipmentAssets.ROOT_ID,
					ResourceLocation.fromNamespaceAndPath("ralvetix", "heavy_boots"))).build()));

	static {
		// Static initializers run in textual order, so the handles above are already assigned
		// here; the items themselves are resolved later through the suppliers.
		after("medal_liquidator", V1);
		after("armor_battery_mk3", FLIPPERS, HEAVY_BOOTS);
		// The hook fires for every living entity; the tick method itself filters down to players
		// wearing or socketing the boots.
		LivingHooks.onTick(ItemModHeavyBoots::tick);
	}

	private ArmorModsSpace() {
	}

	@SafeVarargs
	private static void after(String anchor, Reg.Handle<? extends Item>... entries) {
		for (var entry : entries) {
			// The supplier defers entry.get() until the tab contents are built, so the item does
			// not have to be registered when this runs.
			CreativeContents.insertAfter(CreativeContents.Tab.CONSUMABLES, Library.id(anchor), () -> new ItemStack(entry.get()));
		}
	}

	// Returns the attacking player if their chestplate carries the V1 mod in slot 1.
	private static @Nullable Player v1Attacker(DamageSource source) {
		if (source.getEntity() instanceof Player player) {
			ItemStack plate = player.getItemBySlot(EquipmentSlot.CHEST);
			if (!ArmorModHandler.isArmor(plate)) return null;
			// Index 1 of the pried mod array is the slot the V1 mod must occupy; the isArmor check
			// keeps non-armor chest items from being pried at all.
			return ArmorModHandler.pryMods(plate)[1].is(V1.get()) ? player : null;
		}
		return null;
	}


	/**
	 * Fraction of the victim's maximum health restored on a kill.
	 */
	private static final float KILL_HEAL = 0.25f;
	/**
	 * Fraction of the damage dealt restored on a hit.
	 */
	private static final float HIT_HEAL = 0.5f;

	public static void onHurt(LivingEntity victim, DamageSource source, float amount) {
		Player attacker = v1Attacker(source);
		// Returns on the client side, so packets and healing happen only once, on the server.
		if (attacker == null || !(victim.level() instanceof ServerLevel level)) return;
		double y = victim.getY() + victim.getBbHeight() * 0.5;
		// Dust spawns at mid-height with a count of half the victim's max health, capped at 250: a
		// 20-health victim gives 10 particles and a 600-health victim gives 250. Clients within 50
		// blocks receive it.
		PacketWire.sendToAllAround(
			new BlockDustBurstPayload(Blocks.REDSTONE_BLOCK.defaultBlockState(), victim.getX(), y, victim.getZ(), (int) Math.min(victim.getMaxHealth() / 2f, 250f), 0.1),
			new TargetPoint(level, victim.getX(), victim.getY(), victim.getZ(), 50)
		);
		// 25 is 5 blocks squared; an 8-damage hit within that range heals the attacker by 4.
		if (attacker.distanceToSqr(victim) < 25) attacker.heal(amount * HIT_HEAL);
	}

	public static void onDeath(LivingEntity victim, DamageSource source) {
		Player attacker = v1Attacker(source);
		if (attacker == null || !(victim.level() instanceof ServerLevel level)) return;
		ParticleCreators.giblets(level, victim, 0, 0);
		EntitySounds.play(victim, victim.getX(), victim.getY(), victim.getZ(), SoundEvents.ZOMBIE_BREAK_WOODEN_DOOR, SoundSource.HOSTILE, 2f, 0.95f + level.getRandom().nextFloat() * 0.2f);
		// 100 is 10 blocks squared; killing a 20-health victim within that range heals 5. The
		// sound pitch varies between 0.95 and 1.15.
		if (attacker.distanceToSqr(victim) < 100) attacker.heal(victim.getMaxHealth() * KILL_HEAL);
	}
}
