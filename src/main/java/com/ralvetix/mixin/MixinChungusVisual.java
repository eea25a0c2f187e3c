/*
 * Hides every transformed instance of `ChungusVisual` while `ThermalMachineDamage.damaged` reports
 * the block entity as damaged, and then skips the original moving-part update. Visibility is set
 * again on each update, so the parts reappear as soon as the damage check turns false.
 */
package com.ralvetix.mixin;

import com.hbm.blockentity.machine.BlockEntityChungus;
import com.hbm.client.render.flywheel.ChungusVisual;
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

@Mixin(ChungusVisual.class)
public abstract class MixinChungusVisual extends HbmDynamicBlockEntityVisual<BlockEntityChungus> {

    /**
     * The visual's own instance array, bound to the target's private field and only read here.
     */
    @Shadow @Final private TransformedInstance[] instances;

    /**
     * Present only so the class compiles against `HbmDynamicBlockEntityVisual`.
     */
    protected MixinChungusVisual(VisualizationContext ctx, BlockEntityChungus be, float tickDelta) {
        super(ctx, be, tickDelta);
    }

    /**
     * When undamaged, this sets all instances visible and lets the original update continue; when
     * damaged, it hides them and cancels, so they aren't moved.
     */
    @Inject(method = "updateMovingParts", at = @At("HEAD"), cancellable = true)
    private void ralvetix$damagedParts(float partialTick, CallbackInfo ci) {
        boolean damaged = ThermalMachineDamage.damaged(blockEntity);
        for (TransformedInstance instance : instances) instance.setVisible(!damaged);
        if (damaged) ci.cancel();
    }
}
