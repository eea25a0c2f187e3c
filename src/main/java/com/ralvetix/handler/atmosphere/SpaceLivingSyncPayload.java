/*
 * Carries an oxygen value, a gravity flag and a tank-in-use flag in one network payload and hands
 * them to the receiving player's space properties. The wire layout is an int followed by two
 * booleans. toBytes writes the fields in that order and decode reads them back in the same order,
 * so the two methods must change together.
 */
package com.ralvetix.handler.atmosphere;

import com.hbm.packet.IPayloadHandlerContext;
import com.hbm.packet.threading.ThreadedPayload;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;

public final class SpaceLivingSyncPayload extends ThreadedPayload {

    public static final CustomPacketPayload.Type<SpaceLivingSyncPayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("ralvetix", "living_sync"));

    public static final StreamCodec<ByteBuf, SpaceLivingSyncPayload> STREAM_CODEC = streamCodec(SpaceLivingSyncPayload::decode);

    private final int oxygen;
    private final boolean gravity;
    private final boolean tankInUse;

    public SpaceLivingSyncPayload(int oxygen, boolean gravity, boolean tankInUse) {
        this.oxygen = oxygen;
        this.gravity = gravity;
        this.tankInUse = tankInUse;
    }

    public static void handle(SpaceLivingSyncPayload payload, IPayloadHandlerContext ctx) {
        Player player = ctx.playerOrNull();
        // The payload is dropped when the context has no player.
        if (player == null) return;
        SpaceLivingProps.receive(player, payload.oxygen, payload.gravity, payload.tankInUse);
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(oxygen);
        buf.writeBoolean(gravity);
        buf.writeBoolean(tankInUse);
    }

    @Override
    public @NotNull CustomPacketPayload.Type<SpaceLivingSyncPayload> type() {
        return TYPE;
    }

    private static SpaceLivingSyncPayload decode(ByteBuf buf) {
        // Java evaluates arguments left to right, so the booleans are read as gravity and then
        // tankInUse, matching toBytes.
        return new SpaceLivingSyncPayload(buf.readInt(), buf.readBoolean(), buf.readBoolean());
    }
}
