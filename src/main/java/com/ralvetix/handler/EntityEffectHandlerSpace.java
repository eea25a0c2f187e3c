package com.ralvetix.handler;

import com.hbm.api.environment.ISuffocationImmune;
import com.hbm.inventory.fluid.NTMFluids;
import com.ralvetix.dim.CelestialBody;
import com.ralvetix.dim.trait.CBT_Atmosphere;
import com.ralvetix.handler.atmosphere.AtmosphereBlob;
import com.ralvetix.handler.atmosphere.ChunkAtmosphereHandler;
import com.ralvetix.handler.atmosphere.ChunkAtmosphereManager;
import com.ralvetix.handler.atmosphere.EveDeath;
import com.ralvetix.handler.atmosphere.SpaceLivingProps;
import com.ralvetix.inventory.fluid.FluidsSpace;
import com.ralvetix.items.armor.ArmorUtilSpace;
import com.ralvetix.items.armor.ItemModOxy;
import com.ralvetix.lib.ModDamageTypesSpace;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * The space rules a living entity lives by each tick, on the server: a station's gravity, breathing
 * (the air, a sealed room or a worn oxygen tank), suffocation and Eve's burning air.
 */
public final class EntityEffectHandlerSpace {

    /** One breath, in mB, taken from a sealed room every second. */
    private static final int BREATH = 1;

    private EntityEffectHandlerSpace() {}

    public static void onUpdate(LivingEntity entity) {
        if (!(entity.level() instanceof ServerLevel level)) return;
        if (entity instanceof Player) {
            // In orbit only a sealed room of the station has its gravity.
            SpaceLivingProps.setGravity(entity, CelestialBody.inOrbit(level)
                    && ChunkAtmosphereManager.proxy.hasAtmosphere(level, entity.blockPosition()));
        }
        breathe(level, entity);
        EveDeath.tick(entity);
        // Synced after the updates above, so the client gets this tick's gravity and oxygen.
        if (entity instanceof ServerPlayer player) SpaceLivingProps.sync(player);
    }

    /**
     * Without air the oxygen falls by one a tick, and at zero the entity takes 1 damage every
     * 10 ticks; with air (or a tank) it is full again at once.
     */
    private static void breathe(ServerLevel level, LivingEntity entity) {
        // Immune, creative and spectator entities are kept at full oxygen and never draw on a
        // tank.
        if (entity instanceof ISuffocationImmune || entity instanceof Player player && (player.isCreative() || player.isSpectator())) {
            SpaceLivingProps.setOxy(entity, SpaceLivingProps.MAX_OXY);
            SpaceLivingProps.setTankInUse(entity, false);
            return;
        }
        ChunkAtmosphereHandler air = ChunkAtmosphereManager.proxy;
        boolean breathes = air.canBreathe(entity);
        boolean tank = false;
        if (breathes) {
            // This only bills a room for the gas; the oxygen itself is refilled below.
            payBreath(level, entity);
        } else {
            ItemStack held = ArmorUtilSpace.getOxygenTank(entity);
            // The tank is tried only when the air fails, so it is never drawn while the entity can
            // breathe.
            tank = held.getItem() instanceof ItemModOxy oxy
                    && oxy.attemptBreath(entity, held, entity.getItemBySlot(EquipmentSlot.HEAD));
        }
        SpaceLivingProps.setTankInUse(entity, tank);

        if (breathes || tank) {
            SpaceLivingProps.setOxy(entity, SpaceLivingProps.MAX_OXY);
            return;
        }
        // Oxygen keeps falling below zero. From then on, damage lands only on ticks whose count is
        // a multiple of ten.
        int oxygen = SpaceLivingProps.getOxy(entity) - 1;
        SpaceLivingProps.setOxy(entity, oxygen);
        if (oxygen <= 0 && entity.tickCount % 10 == 0) {
            entity.hurt(level.damageSources().source(ModDamageTypesSpace.OXYPRIME), 1.0F);
        }
    }

    /**
     * Breathing a sealed room uses its gas, once a second, unless the body's own air is breathable
     * there anyway. The first room that can pay for the breath pays.
     */
    private static void payBreath(ServerLevel level, LivingEntity entity) {
        // Only every 20th tick pays, so a room loses one BREATH, 1 mB, per second.
        if (entity.tickCount % 20 != 0) return;
        ChunkAtmosphereHandler air = ChunkAtmosphereManager.proxy;
        // Where the planet's own air is breathable, no room pays; in orbit a room always pays.
        if (!CelestialBody.inOrbit(level) && air.canBreathe(CelestialBody.getTrait(level, CBT_Atmosphere.class))) return;
        // Rooms are looked up at eye height, so the room the head is in pays.
        for (AtmosphereBlob blob : air.getBlobs(level, BlockPos.containing(entity.getX(), entity.getEyeY(), entity.getZ()))) {
            // Earth air needs 0.19 atm and oxygen 0.09 atm of partial pressure. Where rooms
            // overlap, only the first that qualifies pays.
            if (blob.hasFluid(FluidsSpace.earthair(), 0.19) || blob.hasFluid(NTMFluids.OXYGEN, 0.09)) {
                blob.consume(BREATH);
                return;
            }
        }
    }
}
