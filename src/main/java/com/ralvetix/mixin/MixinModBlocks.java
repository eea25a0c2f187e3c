/*
 * Rewrites the spec of the schrabidic fluid while ModBlocks registers its fluids in static
 * initialisation.
 */
package com.ralvetix.mixin;

import com.hbm.blocks.ModBlocks;
import com.hbm.blocks.fluid.ClassicFluid;
import com.hbm.registration.Reg;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(ModBlocks.class)
public abstract class MixinModBlocks {
    /**
     * Every classicFluid call in the static initialiser goes through this method, so each fluid
     * must still be registered by it.
     */
    @Redirect(method = "<clinit>",
            at = @At(value = "INVOKE",
                    target = "Lcom/hbm/registration/Reg;classicFluid(Ljava/lang/String;Lcom/hbm/blocks/fluid/ClassicFluid$Spec;)Lcom/hbm/blocks/fluid/ClassicFluid$Pair;"))
    private static ClassicFluid.Pair ralvetix$schrabidicQuanta(String name, ClassicFluid.Spec spec) {
        // Only this name is changed. Its physics become WATER and its second spec value becomes 8,
        // while the other fields are copied from the original spec. Other names keep their spec.
        if (name.equals("schrabidic_fluid")) {
            spec = new ClassicFluid.Spec(
                    ClassicFluid.Physics.WATER,
                    8,
                    spec.tickDelay(),
                    spec.density(),
                    spec.displacesLiquids(),
                    spec.sprite(),
                    spec.block(),
                    spec.bucket(),
                    spec.kind()
            );
        }
        return Reg.classicFluid(name, spec);
    }
}
