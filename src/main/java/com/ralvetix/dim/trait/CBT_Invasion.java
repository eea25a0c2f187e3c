package com.ralvetix.dim.trait;

import com.ralvetix.dim.CelestialBody;
import com.ralvetix.dim.SolarSystemWorldSavedData;
import com.ralvetix.entity.MobsSpace;
import com.ralvetix.entity.mob.siege.EntitySiegeCraft;
import com.ralvetix.entity.mob.siege.EntitySiegeUFO;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.jspecify.annotations.Nullable;

/**
 * An alien invasion of a body, in waves of flying saucers. Between waves a countdown runs; a wave
 * ends when the players on the body shoot down its quota or outlast it, and the invasion ends
 * after the last wave. A boss bar shows the players on the body how it goes.
 */
public class CBT_Invasion extends CelestialBodyTrait {

    /** Run on the client when a wave begins; the client sets it to warn its player. */
    public static Runnable CLIENT_WARNING = () -> {};

    private static final int WAVES = 4;
    /** Seconds of calm between waves. */
    private static final double CALM = 120;

    /**
     * 0 before the first wave; raised as each wave starts, so the first wave is 1.
     */
    public int wave;
    /** Seconds left of the calm, or of the wave while invading. */
    public double waveTime;
    public boolean isInvading;
    /** Invaders shot down by players in this wave. */
    public int kills;

    private boolean warned;
    /**
     * Not written to bytes; updateBar builds it on the server when first needed.
     */
    private @Nullable ServerBossEvent bar;

    public CBT_Invasion() {}

    public CBT_Invasion(int wave, double waveTime, boolean isInvading) {
        this.wave = wave;
        this.waveTime = waveTime;
        this.isInvading = isInvading;
    }

    private int quota() {
        // 8 kills in wave 1, up to 20 in wave 4.
        return 4 + 4 * wave;
    }

    private static boolean isInvader(Entity entity) {
        return entity instanceof EntitySiegeUFO || entity instanceof EntitySiegeCraft;
    }

    /** An invader shot down by a player counts toward the wave on its body. */
    public static void onDeath(LivingEntity entity, DamageSource source) {
        // Counts only on the server, only invaders, and only when a player is the source entity.
        if (!(entity.level() instanceof ServerLevel level) || !isInvader(entity) || !(source.getEntity() instanceof Player)) return;
        CBT_Invasion invasion = CelestialBody.getTrait(level, CBT_Invasion.class);
        if (invasion == null || !invasion.isInvading) return;
        invasion.kills++;
        SolarSystemWorldSavedData.markDirty();
    }

    @Override
    public void update(boolean isRemote, CelestialBody body) {
        if (isRemote) {
            // warned follows the last seen isInvading, so the warning runs once as each wave
            // begins.
            if (isInvading && !warned) CLIENT_WARNING.run();
            warned = isInvading;
            return;
        }
        MinecraftServer server = SolarSystemWorldSavedData.server();
        if (server == null) return;
        // 0.05 s per update, one tick at 20 ticks a second; this needs one call per tick.
        waveTime -= 0.05;
        if (!isInvading) {
            if (waveTime <= 0) {
                isInvading = true;
                wave++;
                kills = 0;
                // Wave 1 lasts 180 s and wave 4 lasts 360 s.
                waveTime = 120 + 60 * wave;
                SolarSystemWorldSavedData.markDirty();
            }
        } else {
            ServerLevel level = body.getLevel(server);
            // One spawn try every 100 - 15 × wave ticks: 85 in wave 1, 40 in wave 4.
            if (level != null && level.getGameTime() % (100 - 15 * wave) == 0) spawn(level);
            // Meeting the quota and outlasting the time both end the wave.
            if (kills >= quota() || waveTime <= 0) {
                isInvading = false;
                waveTime = CALM;
                SolarSystemWorldSavedData.markDirty();
                if (wave >= WAVES) {
                    end(body);
                    // Returning skips updateBar, so the removed trait adds no players back.
                    return;
                }
            }
        }
        updateBar(server, body);
    }

    /** One more saucer near a random player on the body, unless enough are about already. */
    private void spawn(ServerLevel level) {
        List<ServerPlayer> players = level.players();
        if (players.isEmpty()) return;
        RandomSource rand = level.getRandom();
        ServerPlayer target = players.get(rand.nextInt(players.size()));
        // At most 2 + wave invaders within 128 blocks of the target; e.g. 3 in wave 1.
        if (level.getEntitiesOfClass(Entity.class, target.getBoundingBox().inflate(128), CBT_Invasion::isInvader).size() >= 2 + wave) return;
        // Large craft join from the third wave on.
        Entity invader = wave >= 3 && rand.nextInt(4) == 0 ? MobsSpace.SIEGE_CRAFT.get().create(level) : MobsSpace.SIEGE_UFO.get().create(level);
        if (invader == null) return;
        double angle = rand.nextDouble() * Math.PI * 2;
        // 48 blocks out at a random bearing, 24 to 39 blocks above the player.
        invader.moveTo(target.getX() + Math.cos(angle) * 48, target.getY() + 24 + rand.nextInt(16),
                target.getZ() + Math.sin(angle) * 48, rand.nextFloat() * 360, 0);
        level.addFreshEntity(invader);
    }

    private void end(CelestialBody body) {
        // Players leave the bar before the trait goes, or the bar would stay on their screens.
        if (bar != null) bar.removeAllPlayers();
        HashMap<Class<? extends CelestialBodyTrait>, CelestialBodyTrait> traits = body.getTraits();
        traits.remove(CBT_Invasion.class);
        body.setTraits(traits);
    }

    /** Shows the wave or the countdown to the players on the body, and to no one else. */
    public void updateBar(MinecraftServer server, CelestialBody body) {
        if (bar == null) bar = new ServerBossEvent(Component.empty(), BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.NOTCHED_10);
        bar.setName(isInvading ? Component.translatable("invasion.ralvetix.wave", wave, WAVES)
                : Component.translatable("invasion.ralvetix.calm", wave + 1));
        // It drains as kills near the quota, or as the calm counts down from 120 s.
        bar.setProgress(isInvading ? Mth.clamp(1F - (float) kills / quota(), 0F, 1F) : Mth.clamp((float) (waveTime / CALM), 0F, 1F));
        ServerLevel level = body.getLevel(server);
        // Iterates a copy, since players are removed from the live set inside the loop.
        for (ServerPlayer player : List.copyOf(bar.getPlayers())) {
            if (player.level() != level || player.isRemoved()) bar.removePlayer(player);
        }
        if (level != null) {
            // ServerBossEvent ignores players it already has, so re-adding them every tick is
            // harmless.
            for (ServerPlayer player : level.players()) bar.addPlayer(player);
        }
    }

    @Override
    public void writeToBytes(ByteBuf buf) {
        // Order must match readFromBytes.
        buf.writeInt(wave);
        buf.writeDouble(waveTime);
        buf.writeBoolean(isInvading);
        buf.writeInt(kills);
    }

    @Override
    public void readFromBytes(ByteBuf buf) {
        wave = buf.readInt();
        waveTime = buf.readDouble();
        isInvading = buf.readBoolean();
        kills = buf.readInt();
    }
}
