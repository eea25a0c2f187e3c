package com.ralvetix.handler.atmosphere;

import com.hbm.packet.PacketWire;
import com.hbm.packet.PayloadHandlerThread;
import com.hbm.platform.NeoForgeAttachments;
import com.hbm.platform.NeoForgeNetwork;
import com.hbm.platform.NeoForgeServerEvents;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.attachment.AttachmentType;

/**
 * A living entity's air: its oxygen (out of {@link #MAX_OXY}), whether it stands in a station's
 * gravity, and whether it breathes from a worn tank. Players see theirs through
 * {@link SpaceLivingSyncPayload}.
 */
public final class SpaceLivingProps {

    /**
     * Also the oxygen of a new entity, and what getOxy reports when an entity has no data.
     */
    public static final int MAX_OXY = 100;

    private static final class Living {
        int oxygen;
        boolean gravity;
        boolean tankInUse;
        /** What the client was last told; -1 until the first sync. */
        int sentOxygen = -1;
        /**
         * The sent flags start false, matching the default flags. A fresh entity is still sent
         * because sentOxygen starts at -1.
         */
        boolean sentGravity;
        boolean sentTank;

        Living(int oxygen) {
            this.oxygen = oxygen;
        }
    }

    /** Only the oxygen is saved; the flags are worked out again every tick. */
    private static final MapCodec<Living> CODEC = Codec.intRange(0, MAX_OXY).optionalFieldOf("oxygen", MAX_OXY)
            .xmap(Living::new, held -> held.oxygen);

    private static Supplier<AttachmentType<Living>> living;

    private SpaceLivingProps() {}

    /** Registers the attachment and the sync payload; players are synced as they join. */
    static void register() {
        living = NeoForgeAttachments.register(ResourceLocation.fromNamespaceAndPath("ralvetix", "living"),
                () -> new Living(MAX_OXY), CODEC, false);
        NeoForgeNetwork.clientbound.add(new NeoForgeNetwork.Registration<>(SpaceLivingSyncPayload.TYPE,
                SpaceLivingSyncPayload.STREAM_CODEC, SpaceLivingSyncPayload::handle, PayloadHandlerThread.MAIN));
        NeoForgeServerEvents.onPlayerJoin(player -> {
            // Oxygen is kept within 0..100 and is never -1, so resetting this forces the join sync
            // to send even when nothing changed.
            data(player).sentOxygen = -1;
            sync(player);
        });
    }

    private static Living data(LivingEntity entity) {
        // Creates the data with full oxygen if the entity has none yet.
        return entity.getData(living.get());
    }

    public static int getOxy(LivingEntity entity) {
        // Reads without creating data, so an entity that was never touched reports full oxygen.
        Living held = entity.getExistingDataOrNull(living.get());
        return held == null ? MAX_OXY : held.oxygen;
    }

    public static void setOxy(LivingEntity entity, int oxygen) {
        // Out-of-range values are clamped: -5 stores 0, and 150 stores 100.
        data(entity).oxygen = Math.clamp(oxygen, 0, MAX_OXY);
    }

    public static boolean hasGravity(Player player) {
        Living held = player.getExistingDataOrNull(living.get());
        // A player with no data has no gravity.
        return held != null && held.gravity;
    }

    public static void setGravity(LivingEntity entity, boolean gravity) {
        data(entity).gravity = gravity;
    }

    public static void setTankInUse(LivingEntity entity, boolean inUse) {
        data(entity).tankInUse = inUse;
    }

    /** Tells the player of a change since the last sync; nothing is sent when nothing changed. */
    public static void sync(ServerPlayer player) {
        Living held = data(player);
        // Unchanged data sends nothing, so this can be called every tick without flooding the
        // network.
        if (held.sentOxygen == held.oxygen && held.sentGravity == held.gravity && held.sentTank == held.tankInUse) return;
        held.sentOxygen = held.oxygen;
        held.sentGravity = held.gravity;
        held.sentTank = held.tankInUse;
        PacketWire.sendTo(new SpaceLivingSyncPayload(held.oxygen, held.gravity, held.tankInUse), player);
    }

    /** The client's side of the sync. */
    public static void receive(Player player, int oxygen, boolean gravity, boolean tankInUse) {
        Living held = data(player);
        // Clamped on arrival as well, so the client always holds a value within 0..100.
        held.oxygen = Math.clamp(oxygen, 0, MAX_OXY);
        held.gravity = gravity;
        held.tankInUse = tankInUse;
    }
}
