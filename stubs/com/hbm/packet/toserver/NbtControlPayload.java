// Stand-in for the base mod's com.hbm.packet.toserver.NbtControlPayload: only what ralvetix calls.
package com.hbm.packet.toserver;

import com.hbm.api.control.IControlReceiver;
import com.hbm.lib.Library;
import com.hbm.packet.IPayloadHandlerContext;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

// A GUI control message to the machine at pos.
public record NbtControlPayload(BlockPos pos, CompoundTag data) implements CustomPacketPayload {
    public static final Type<NbtControlPayload> TYPE = new Type<>(Library.id("nbt_control"));

    @Override
    public Type<NbtControlPayload> type() {
        return TYPE;
    }

    // Hands the data to the machine if the sending player may control it.
    public static void handle(NbtControlPayload payload, IPayloadHandlerContext context) {
        var player = context.playerOrNull();
        if (player != null && player.level().getBlockEntity(payload.pos()) instanceof IControlReceiver receiver
                && receiver.hasPermission(player))
            receiver.receiveControl(player, payload.data());
    }
}
