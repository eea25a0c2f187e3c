/*
 * Gives each primed charge created on the client a random tumbling rotation. The constructor hook
 * draws a fixed per-tick yaw and pitch step. After the parent tick, tick advances the angles by
 * that step. The SpinningCharge getters blend the previous and current angles by partial tick. On
 * the server the steps stay 0, so the angles never change there.
 */
package com.ralvetix.mixin;

import com.hbm.backport.compat.PrimedTntCompat;
import com.hbm.entity.item.EntityTntNtm;
import com.ralvetix.entity.SpinningCharge;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Gives primed charges a random spin on the client. */
@Mixin(EntityTntNtm.class)
public abstract class MixinEntityTntNtm extends PrimedTntCompat implements SpinningCharge {

    /**
     * Per-tick angle steps, set once and only on the client.
     */
    @Unique private float ralvetix$momentumYaw;
    @Unique private float ralvetix$momentumPitch;

    @Unique private float ralvetix$yaw;
    @Unique private float ralvetix$yawO;

    @Unique private float ralvetix$pitch;
    @Unique private float ralvetix$pitchO;

    private MixinEntityTntNtm(EntityType<? extends PrimedTnt> type, Level level) { super(type, level); }

    @Inject(method = "<init>(Lnet/minecraft/world/entity/EntityType;Lnet/minecraft/world/level/Level;)V", at = @At("TAIL"))
    private void ralvetix$momentum(EntityType<?> type, Level level, CallbackInfo ci) {
        // Server instances keep zero steps.
        if(!level.isClientSide()) return;
        // Gaussian steps of either sign, with a standard deviation of 5 for pitch and 10 for yaw.
        this.ralvetix$momentumPitch = (float)(level.getRandom().nextGaussian() * 5D);
        this.ralvetix$momentumYaw = (float)(level.getRandom().nextGaussian() * 10D);
    }

    @Override
    public void tick() {
        super.tick();
        // The old values are saved before the step is added, so interpolation spans exactly one
        // tick.
        ralvetix$yawO = ralvetix$yaw;
        ralvetix$pitchO = ralvetix$pitch;
        ralvetix$yaw += ralvetix$momentumYaw;
        ralvetix$pitch += ralvetix$momentumPitch;
    }

    /**
     * Example: yawO 10, yaw 20 and partialTicks 0.5 give 15.
     */
    @Override public float ralvetix$spinYaw(float partialTicks) { return Mth.lerp(partialTicks, ralvetix$yawO, ralvetix$yaw); }
    @Override public float ralvetix$spinPitch(float partialTicks) { return Mth.lerp(partialTicks, ralvetix$pitchO, ralvetix$pitch); }
}
