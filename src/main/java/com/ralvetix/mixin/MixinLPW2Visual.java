/*
 * Hooks two local stores in the LPW2 visual's writeFrame and swaps in values based on the space
 * block entity and the game clock. The engine hook casts blockEntity to the space LPW2 type, so
 * every visualized machine must be that subclass.
 */
package com.ralvetix.mixin;

import com.hbm.blockentity.machine.BlockEntityMachineLPW2;
import com.hbm.client.render.flywheel.HbmDynamicBlockEntityVisual;
import com.hbm.client.render.flywheel.LPW2Visual;
import com.hbm.util.GameTime;
import com.ralvetix.blockentity.machine.BlockEntityMachineLPW2Space;

import dev.engine_room.flywheel.api.visualization.VisualizationContext;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

// Replaces the engine animation time and the terminal error timer computed in writeFrame.
@Mixin(LPW2Visual.class)
public abstract class MixinLPW2Visual extends HbmDynamicBlockEntityVisual<BlockEntityMachineLPW2> {

    /**
     * Present only to match the superclass constructor so the class compiles.
     */
    protected MixinLPW2Visual(VisualizationContext context, BlockEntityMachineLPW2 be, float partialTicks) {
        super(context, be, partialTicks);
    }

    /**
     * ordinal = 0 selects the first double local stored in writeFrame, and partialTicks is taken
     * from the method's own arguments.
     */
    @ModifyVariable(method = "writeFrame", at = @At("STORE"), ordinal = 0)
    private double ralvetix$engineTime(double time, float partialTicks) {
        // The cast requires the block entity to be a BlockEntityMachineLPW2Space; any other type
        // throws ClassCastException.
        return ((BlockEntityMachineLPW2Space) blockEntity).renderTime(partialTicks);
    }

    // Timer in ticks from the game clock, slowed to a third.
    @ModifyVariable(method = "writeFrame", at = @At("STORE"), name = "errorTimer")
    private double ralvetix$terminalTime(double timer, float partialTicks) {
        // Dividing millis by 50 gives 50 ms ticks, wrapped every 1,000,000 ticks. Example: 100,000
        // ms with partialTicks 0.5 gives (2000 + 0.5) / 3 ≈ 666.8.
        return (GameTime.millis(blockEntity.getLevel()) / 50 % 1_000_000 + partialTicks) / 3.0D;
    }
}
