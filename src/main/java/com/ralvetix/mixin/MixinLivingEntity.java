package com.ralvetix.mixin;

import com.ralvetix.dim.SpaceGravity;
import com.ralvetix.extprop.SpacePlayerProps;
import com.ralvetix.potion.HbmPotionSpace;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Entity-subsystem mixin for {@link LivingEntity}.
 */
@Mixin(LivingEntity.class)
public abstract class MixinLivingEntity {

    // Drops the stored Nitan health once the effect is removed.
    @Inject(method = "onEffectRemoved", at = @At("TAIL"))
    private void ralvetix$clearNitanBuffer(
        MobEffectInstance effect, CallbackInfo ci
    ) {
        // Only server-side players carry the stored Nitan health.
        if (!((Object)this instanceof Player player) || player.level().isClientSide()) return;
        if (effect.getEffect().value() == HbmPotionSpace.NITAN.get())
            SpacePlayerProps.clearNitanHealth(player);
    }

    /**
     * Scales the fall distance by the gravity the entity is under before fall damage is applied.
     */
    @ModifyVariable(method = "causeFallDamage", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private float ralvetix$fallDistance(float fallDistance) {
        // Runs at the head, so all later fall damage logic sees the gravity-scaled distance.
        return (float)SpaceGravity.scaleFall((LivingEntity)(Object)this, fallDistance);
    }
}
