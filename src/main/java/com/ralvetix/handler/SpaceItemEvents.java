/*
 * Static callbacks for entity and block events, each with its own gate. The entity with one fixed
 * UUID drops meteor blocks on death. Villagers drop flesh when the doMobLoot rule is on. Obtaining
 * a hidden catalog and pulling levers are written to the log.
 */
package com.ralvetix.handler;

import com.hbm.NuclearTech;
import com.hbm.blocks.ModBlocks;
import com.hbm.config.NeoForgeHbmConfig;
import com.ralvetix.items.PartsItemsSpace;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

import org.apache.logging.log4j.LogManager;

public final class SpaceItemEvents {
    /**
     * onDeath compares against this exact UUID, so no other entity triggers the meteor drop.
     */
    private static final UUID MELLOW = UUID.fromString("99b9efa5-8c38-4b22-86c2-baf97789d2fb");

    private SpaceItemEvents() {
    }

    public static void onDeath(LivingEntity entity, DamageSource source) {
        if (entity.level() instanceof ServerLevel level && entity.getUUID().equals(MELLOW)) {
            // nextInt(10) yields 0 to 9, so the stack holds 1 to 10 blocks.
            entity.spawnAtLocation(new ItemStack(ModBlocks.BLOCK_METEOR.get(), 1 + entity.getRandom().nextInt(10)), 0.0F);
        }
    }

    public static void killedByPlayer(LivingEntity entity) {
        // The killer is never checked here, so every call drops flesh for a villager on a server
        // where doMobLoot is on.
        if (entity instanceof Villager && entity.level() instanceof ServerLevel level && level.getGameRules().getBoolean(GameRules.RULE_DOMOBLOOT)) {
            entity.spawnAtLocation(new ItemStack(PartsItemsSpace.FLESH.get(), 5), 0.0F);
        }
    }

    public static void hiddenCatalogObtained(Player player, BlockPos pos) {
        // Logs at fatal level with no side or config check, unlike leverUsed.
        LogManager.getLogger("NTM").fatal("THE HIDDENCAT HAS BEEN OBTAINED  x: {} /  y: {} / z: {} by {}!",
                pos.getX(), pos.getY(), pos.getZ(), player.getDisplayName().getString());
    }

    public static void leverUsed(Level level, BlockPos pos, Player player) {
        // Skipping the client keeps each pull to one server-side entry, and only when extended
        // logging is enabled.
        if (!level.isClientSide() && NeoForgeHbmConfig.runtime().extendedLogging()) {
            NuclearTech.LOGGER.info("[DET] pulled lever at {} / {} / {} by {}!", pos.getX(), pos.getY(), pos.getZ(), player.getDisplayName().getString());
        }
    }
}
