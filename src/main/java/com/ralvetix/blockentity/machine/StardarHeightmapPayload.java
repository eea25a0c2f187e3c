/*
 * Carries a heightmap for one block position to the receiving side and hands it to the
 * BlockEntityMachineStardar found there. On the wire it is a packed position, an int count, then
 * one short per height; a count of zero stands for a null array, so an empty array also decodes as
 * null. Only heights within the short range survive, since writeShort keeps the low 16 bits and
 * readShort sign-extends.
 */
package com.ralvetix.blockentity.machine;

import com.hbm.packet.IPayloadHandlerContext;
import com.hbm.packet.threading.ThreadedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

public final class StardarHeightmapPayload extends ThreadedPayload {

    public static final CustomPacketPayload.Type<StardarHeightmapPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("ralvetix", "stardar_heightmap"));

    public static final StreamCodec<ByteBuf, StardarHeightmapPayload> STREAM_CODEC =
            streamCodec(buf -> decode(buf));

    private final BlockPos pos;
    private final int @Nullable [] heights;

    public StardarHeightmapPayload(BlockPos pos, int @Nullable [] heights) {
        this.pos = pos;
        this.heights = heights;
    }

    private static StardarHeightmapPayload decode(ByteBuf buf) {
        BlockPos pos = BlockPos.of(buf.readLong());
        int len = buf.readInt();
        if (len == 0) return new StardarHeightmapPayload(pos, null);
        // Each height takes two bytes, so a count above half the readable bytes cannot be met:
        // with 10 bytes left, at most 5 entries pass. Checking before allocating keeps a bad count
        // from creating a huge array.
        if (len < 0 || len > buf.readableBytes() / Short.BYTES) {
            throw new DecoderException("Invalid heightmap length: " + len);
        }
        int[] heights = new int[len];
        for (int i = 0; i < len; i++) heights[i] = buf.readShort();
        return new StardarHeightmapPayload(pos, heights);
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeLong(pos.asLong());
        buf.writeInt(heights == null ? 0 : heights.length);
        if (heights != null) for (int h : heights) buf.writeShort(h);
    }

    @Override
    protected int bodyCapacity() {
        // Mirrors toBytes: 8 bytes for the long position, 4 for the count and 2 per height, so 100
        // heights give 212 bytes.
        return 8 + 4 + (heights == null ? 0 : heights.length * Short.BYTES);
    }

    public static void handle(StardarHeightmapPayload payload, IPayloadHandlerContext ctx) {
        Level level = ctx.player().level();
        // Looks in the handling player's level; if the block there is no longer a Stardar, the
        // heightmap is dropped.
        if (level.getBlockEntity(payload.pos) instanceof BlockEntityMachineStardar stardar) {
            stardar.receiveHeightmap(payload.heights);
        }
    }

    @Override
    public CustomPacketPayload.Type<StardarHeightmapPayload> type() { return TYPE; }
}
