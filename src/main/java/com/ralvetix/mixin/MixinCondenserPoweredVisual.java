/*
 * Hides every transformed instance of `CondenserPoweredVisual` while
 * `ThermalMachineDamage.damaged` says the block entity is damaged, and then skips its moving-part
 * update. Because visibility is reset on every update, the parts show again as soon as the machine
 * is no longer reported damaged.
 */
package com.ralvetix.mixin;

import com.hbm.blockentity.machine.BlockEntityCondenserPowered;
import com.hbm.client.render.flywheel.CondenserPoweredVisual;
import com.hbm.client.render.flywheel.HbmDynamicBlockEntityVisual;
import com.ralvetix.blockentity.machine.ThermalMachineDamage;

import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.instance.TransformedInstance;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CondenserPoweredVisual.class)
public abstract class MixinCondenserPoweredVisual extends HbmDynamicBlockEntityVisual<BlockEntityCondenserPowered> {

    /**
     * Bound to the target's private instance array; this class only reads it.
     */
    @Shadow @Final private TransformedInstance[] instances;

    /**
     * Exists only so the class compiles against `HbmDynamicBlockEntityVisual`.
     */
    protected MixinCondenserPoweredVisual(VisualizationContext ctx, BlockEntityCondenserPowered be, float tickDelta) {
        super(ctx, be, tickDelta);
    }

    /**
     * Runs at the start of each update: undamaged machines get all parts visible and the original
     * animation; damaged ones get all parts hidden and the update cancelled.
     */
    @Inject(method = "updateMovingParts", at = @At("HEAD"), cancellable = true)
    private void ralvetix$damagedParts(float partialTick, CallbackInfo ci) {
        boolean damaged = ThermalMachineDamage.damaged(blockEntity);
        for (TransformedInstance instance : instances) instance.setVisible(!damaged);
        if (damaged) ci.cancel();
    }
}
