/*
 * Changes the timing of the LPW2 renderer. The engine animation time comes from the space block
 * entity. After the render state is extracted, the error-screen scroll is recomputed from level
 * time.
 */
package com.ralvetix.mixin;

import com.hbm.backport.client.core.ModelFeatureRenderer;
import com.hbm.blockentity.machine.BlockEntityMachineLPW2;
import com.hbm.client.render.RenderLPW2;
import com.hbm.util.BobMathUtil;
import com.hbm.util.GameTime;
import com.ralvetix.blockentity.machine.BlockEntityMachineLPW2Space;

import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(RenderLPW2.class)
public abstract class MixinRenderLPW2 {

    /**
     * Replaces the first double local stored in extractRenderState. The cast works because the
     * LPW2 block mixin always creates BlockEntityMachineLPW2Space.
     */
    @ModifyVariable(method = "extractRenderState(Lcom/hbm/blockentity/machine/BlockEntityMachineLPW2;Lcom/hbm/client/render/RenderLPW2$State;FLnet/minecraft/world/phys/Vec3;Lcom/hbm/backport/client/core/ModelFeatureRenderer$CrumblingOverlay;)V",
            at = @At("STORE"), ordinal = 0)
    private double ralvetix$engineTime(double time, BlockEntityMachineLPW2 be, RenderLPW2.State state, float partialTicks, Vec3 cameraPos, ModelFeatureRenderer.@Nullable CrumblingOverlay crumblingOverlay) {
        return ((BlockEntityMachineLPW2Space) be).renderTime(partialTicks);
    }

    @Inject(method = "extractRenderState(Lcom/hbm/blockentity/machine/BlockEntityMachineLPW2;Lcom/hbm/client/render/RenderLPW2$State;FLnet/minecraft/world/phys/Vec3;Lcom/hbm/backport/client/core/ModelFeatureRenderer$CrumblingOverlay;)V",
            at = @At("TAIL"))
    private void ralvetix$terminalTime(BlockEntityMachineLPW2 be, RenderLPW2.State state, float partialTicks, Vec3 cameraPos, ModelFeatureRenderer.@Nullable CrumblingOverlay crumblingOverlay, CallbackInfo ci) {
        // Milliseconds divided by 50 give ticks, the modulo keeps the count below 1,000,000, and
        // the partial tick is added before dividing by 3. For example, 100,000 ms with partial 0.5
        // gives 2000.5 / 3, about 666.83.
        double time = (GameTime.millis(be.getLevel()) / 50L % 1000000L + partialTicks) / 3.0;
        // Runs at TAIL, so this value overwrites whatever the original method set. The % 1.0 keeps
        // only the fractional part of the sum.
        state.errorScroll = (BobMathUtil.sps(time) + time / 2.0) % 1.0;
    }
}
