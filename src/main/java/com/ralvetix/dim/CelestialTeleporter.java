package com.ralvetix.dim;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Moves entities between the bodies' levels. Teleports are queued and run at the end of the
 * server tick, so no level is changed while its entities are being walked.
 */
public final class CelestialTeleporter {

    private record Queued(Entity entity, ResourceKey<Level> dimension, double x, double y, double z, boolean grounded) {}

    /**
     * Guarded by its own lock, since teleport may be called off the server thread.
     */
    private static final List<Queued> QUEUE = new ArrayList<>();

    private CelestialTeleporter() {}

    /**
     * Sends the entity to the level at x, y, z. A grounded teleport ignores y and lands on the
     * highest solid block of the column.
     */
    public static void teleport(Entity entity, ResourceKey<Level> dimension, double x, double y, double z, boolean grounded) {
        synchronized (QUEUE) {
            QUEUE.add(new Queued(entity, dimension, x, y, z, grounded));
        }
    }

    public static void runQueuedTeleports(MinecraftServer server) {
        List<Queued> queued;
        synchronized (QUEUE) {
            if (QUEUE.isEmpty()) return;
            // Copied and cleared under the lock. Teleports run outside it, and ones queued
            // meanwhile wait for the next tick.
            queued = new ArrayList<>(QUEUE);
            QUEUE.clear();
        }
        for (Queued teleport : queued) {
            ServerLevel level = server.getLevel(teleport.dimension());
            Entity entity = teleport.entity();
            // A missing level or an entity gone since it was queued is skipped.
            if (level == null || entity.isRemoved()) continue;
            // Floor rather than cast, so -0.5 picks column -1, not 0. The heightmap gives the
            // first free y above the top block.
            double y = teleport.grounded()
                    ? level.getHeight(Heightmap.Types.MOTION_BLOCKING, (int) Math.floor(teleport.x()), (int) Math.floor(teleport.z()))
                    : teleport.y();
            // No relative flags: the coordinates are absolute, and the facing is kept.
            entity.teleportTo(level, teleport.x(), y, teleport.z(), Set.of(), entity.getYRot(), entity.getXRot());
            // The jump does not count as a fall on arrival.
            entity.fallDistance = 0;
        }
    }

    /** Drops what is still queued, so nothing carries over to the next server. */
    public static void onServerStopping() {
        synchronized (QUEUE) {
            QUEUE.clear();
        }
    }
}
