/*
 * Runs after the model registration event's additional-model step. It copies existing client item
 * definitions onto the keys named by the space missile edit mapping, so each mapped key shares the
 * definition of its source key.
 */
package com.ralvetix.mixin.client;

import com.hbm.backport.client.itemmodel.ClientItems;
import com.ralvetix.items.weapon.MissileEditsSpace;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.event.ModelEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientItems.class)
public abstract class MixinClientItems {
    @Shadow private static volatile Map<ResourceLocation, ClientItems.Definition> definitions;

    /**
     * Reuse the restyled basegame definitions for the mapped space parts.
     */
    @Inject(method = "onRegisterAdditional", at = @At("TAIL"))
    private static void ralvetix$restyledParts(ModelEvent.RegisterAdditional event, CallbackInfo ci) {
        // The volatile field is read once into a local, so every get and put in the loop works on
        // the same map.
        var defs = definitions;
        for (var e : MissileEditsSpace.restyledDefinitions().entrySet()) {
            var restyled = defs.get(e.getValue());
            // An entry whose source key has no definition is skipped, leaving its target key as it
            // was.
            if (restyled != null) defs.put(e.getKey(), restyled);
        }
    }
}
