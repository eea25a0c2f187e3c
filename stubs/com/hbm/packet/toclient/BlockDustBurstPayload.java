// Stand-in for the base mod's com.hbm.packet.toclient.BlockDustBurstPayload: only what ralvetix calls.
package com.hbm.packet.toclient;

import com.hbm.lib.Library;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.level.block.state.BlockState;

// Client effect payload; the client handler only draws, so the stand-in registers no receiver for it.
public record BlockDustBurstPayload(BlockState state, double x, double y, double z, int count, double spread) implements CustomPacketPayload {
    public static final Type<BlockDustBurstPayload> TYPE = new Type<>(Library.id("block_dust_burst"));

    @Override
    public Type<BlockDustBurstPayload> type() {
        return TYPE;
    }
}
