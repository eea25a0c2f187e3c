// Stand-in for the base mod's com.hbm.packet.PacketWire: only what ralvetix calls.
package com.hbm.packet;

import java.util.List;

import com.hbm.handler.threading.TargetPoint;
import com.hbm.packet.threading.ThreadedPayload;
import com.hbm.platform.NeoForgeNetwork;
import com.hbm.platform.NeoForgeServerEvents;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;

// Sends payloads over a stand-in network: each goes through its stream codec and straight to its handler.
public final class PacketWire {
    private PacketWire() {}

    // What is sent to the host (the first player) reaches the local client, whose player the handlers get once it has
    // joined.
    public static void sendTo(CustomPacketPayload payload, ServerPlayer player) {
        MinecraftServer server = NeoForgeServerEvents.server();
        boolean host = server != null && server.getPlayerList().getPlayers().indexOf(player) == 0;
        Player client = host && FMLEnvironment.dist == Dist.CLIENT ? Minecraft.getInstance().player : null;
        deliver(NeoForgeNetwork.clientbound, payload, client != null ? client : player);
    }

    public static void sendToAllAround(CustomPacketPayload payload, TargetPoint point) {
        if (!(point.level() instanceof ServerLevel level)) return;
        double range = point.range() * point.range();
        for (ServerPlayer player : level.players())
            if (player.distanceToSqr(point.x(), point.y(), point.z()) <= range) sendTo(payload, player);
    }

    public static void sendToDimension(CustomPacketPayload payload, ServerLevel level) {
        for (ServerPlayer player : List.copyOf(level.players())) sendTo(payload, player);
    }

    public static void sendToAll(CustomPacketPayload payload) {
        MinecraftServer server = NeoForgeServerEvents.server();
        if (server == null) return;
        for (ServerPlayer player : List.copyOf(server.getPlayerList().getPlayers())) sendTo(payload, player);
    }

    // From the local client to the integrated server, whose host is the first player.
    public static void sendToServer(CustomPacketPayload payload) {
        MinecraftServer server = NeoForgeServerEvents.server();
        List<ServerPlayer> players = server == null ? List.of() : server.getPlayerList().getPlayers();
        deliver(NeoForgeNetwork.serverbound, payload, players.isEmpty() ? null : players.get(0));
    }

    // Payloads of types nobody registered have no receiver and are dropped.
    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(List<NeoForgeNetwork.Registration<?>> channel,
            CustomPacketPayload payload, Player player) {
        for (NeoForgeNetwork.Registration<?> entry : channel) {
            if (!entry.type().id().equals(payload.type().id())) continue;
            NeoForgeNetwork.Registration<T> registration = (NeoForgeNetwork.Registration<T>) entry;
            T received = (T) payload;
            if (payload instanceof ThreadedPayload threaded && registration.codec() != null) {
                ByteBuf buf = threaded.encode();
                received = registration.codec().decode(buf);
                if (buf.isReadable()) throw new IllegalStateException(buf.readableBytes() + " bytes left after reading " + payload.type().id());
            }
            T handled = received;
            Runnable handle = () -> registration.handler().accept(handled, () -> player);
            if (channel == NeoForgeNetwork.clientbound && Thread.currentThread() != clientThread) onClientThread(handle);
            else handle.run();
            return;
        }
    }

    // Client-bound payloads are handled on the client's own main thread, as beside an integrated server that ticks
    // on another; the sender waits until the handler is done.
    private static volatile Thread clientThread;
    private static final java.util.concurrent.ExecutorService CLIENT = java.util.concurrent.Executors.newSingleThreadExecutor(r -> {
        clientThread = new Thread(r, "Client thread");
        clientThread.setDaemon(true);
        return clientThread;
    });

    private static void onClientThread(Runnable handle) {
        try {
            CLIENT.submit(handle).get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        } catch (java.util.concurrent.ExecutionException e) {
            if (e.getCause() instanceof RuntimeException runtime) throw runtime;
            if (e.getCause() instanceof Error error) throw error;
            throw new IllegalStateException(e.getCause());
        }
    }
}
