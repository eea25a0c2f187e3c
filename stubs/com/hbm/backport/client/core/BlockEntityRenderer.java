// Stand-in for the base mod's com.hbm.backport.client.core.BlockEntityRenderer: only what ralvetix calls.
package com.hbm.backport.client.core;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

// Extract-then-submit renderer; the game's render call runs both steps in one go.
public interface BlockEntityRenderer<T extends BlockEntity, S extends BlockEntityRenderState>
        extends net.minecraft.client.renderer.blockentity.BlockEntityRenderer<T> {
    S createRenderState();

    default void extractRenderState(T blockEntity, S state, float partialTick, Vec3 cameraPosition,
                                    ModelFeatureRenderer.@Nullable CrumblingOverlay breakProgress) {
        Level level = blockEntity.getLevel();
        BlockPos pos = blockEntity.getBlockPos();
        state.lightCoords = level == null ? LightTexture.FULL_BRIGHT
                : LightTexture.pack(level.getBrightness(LightLayer.BLOCK, pos), level.getBrightness(LightLayer.SKY, pos));
    }

    void submit(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState cameraState);

    default AABB getRenderBoundingBox(T blockEntity) {
        return new AABB(blockEntity.getBlockPos());
    }

    default boolean shouldRenderOffScreen() {
        return false;
    }

    @Override
    default void render(T blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource,
                        int packedLight, int packedOverlay) {
        S state = createRenderState();
        // The game passes the real camera position and any block-breaking overlay here, but this
        // stub passes the origin and null, so extract code sees neither.
        extractRenderState(blockEntity, state, partialTick, Vec3.ZERO, null);
        state.lightCoords = packedLight;
        submit(state, poseStack, SubmitNodeCollector.immediate(bufferSource), new CameraRenderState());
    }
}
