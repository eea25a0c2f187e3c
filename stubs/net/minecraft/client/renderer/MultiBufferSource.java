// Stand-in for the game's net.minecraft.client.renderer.MultiBufferSource: only what ralvetix calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    static BufferSource immediate(ByteBufferBuilder sharedBuffer) {
        return new BufferSource(sharedBuffer);
    }

    VertexConsumer getBuffer(RenderType renderType);

    class BufferSource implements MultiBufferSource {
        protected final ByteBufferBuilder sharedBuffer;

        protected BufferSource(ByteBufferBuilder sharedBuffer) {
            this.sharedBuffer = sharedBuffer;
        }

        /**
         * Makes a new builder on every call, unlike the game, which reuses builders already
         * started and draws them in endBatch.
         */
        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            return new BufferBuilder(sharedBuffer, renderType.mode(), renderType.format());
        }
    }
}
