package com.ralvetix.mixin;

import com.hbm.inventory.material.MaterialShapes;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(MaterialShapes.class)
public abstract class MixinMaterialShapes {
    @ModifyVariable(method = "autogenItemId", at = @At("HEAD"), argsOnly = true, index = 1, require = 1)
    private String ralvetix$deshAutogenName(String materialSlug) {
        return materialSlug.equals("desh") ? "workers_alloy" : materialSlug;
    }
}
