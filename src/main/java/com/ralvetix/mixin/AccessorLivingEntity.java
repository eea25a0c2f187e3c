/*
 * Exposes the jumping field of LivingEntity through a generated getter on this interface.
 */
package com.ralvetix.mixin;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(LivingEntity.class)
public interface AccessorLivingEntity {

    @Accessor("jumping")
    boolean ralvetix$isJumping();
}
