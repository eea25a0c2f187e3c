/*
 * Swaps in replacement renderers during client renderer registration by wrapping each registrar
 * accept call. Every call still reaches the original registrar; only the provider argument can
 * change. That happens for the TNT entity type and for the chungus and powered condenser block
 * entity types. All other types keep the provider the original code passed.
 */
package com.ralvetix.mixin.client;

import com.hbm.blockentity.machine.BlockEntityChungus;
import com.hbm.blockentity.machine.BlockEntityCondenserPowered;
import com.hbm.blocks.ModBlockEntities;
import com.hbm.client.ClientRegistry;
import com.hbm.entity.ModEntities;
import com.hbm.entity.item.EntityTntNtm;
import com.ralvetix.client.render.RenderChungusSpace;
import com.ralvetix.client.render.RenderCondenserPoweredSpace;
import com.ralvetix.client.render.RenderTntSpin;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.entity.BlockEntityType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(ClientRegistry.class)
public abstract class MixinClientRegistry {
    /**
     * Invoked once per entity renderer registration in registerEntityRenderers, receiving the
     * registrar, type and provider the original call would have used.
     */
    @WrapOperation(method = "registerEntityRenderers",
            at = @At(value = "INVOKE",
                    target = "Lcom/hbm/client/ClientRegistry$EntityRendererRegistrar;accept(Lnet/minecraft/world/entity/EntityType;Lnet/minecraft/client/renderer/entity/EntityRendererProvider;)V"))
    private static void ralvetix$spinningTnt(ClientRegistry.EntityRendererRegistrar reg, EntityType<?> type,
            EntityRendererProvider<?> provider, Operation<Void> original) {
        // Created on every call but used only when the type is identical to the registered TNT
        // type.
        EntityRendererProvider<EntityTntNtm> spin = context -> new RenderTntSpin(context);
        // Exactly one original call is made per wrapped call, so no registration is dropped or
        // duplicated.
        original.call(reg, type, type == ModEntities.TNT_NTM.get() ? spin : provider);
    }

    /**
     * Same pattern for block entity renderers: each accept call in registerBlockEntityRenderers
     * passes through here.
     */
    @WrapOperation(method = "registerBlockEntityRenderers",
            at = @At(value = "INVOKE",
                    target = "Lcom/hbm/client/ClientRegistry$BlockEntityRendererRegistrar;accept(Lnet/minecraft/world/level/block/entity/BlockEntityType;Lnet/minecraft/client/renderer/blockentity/BlockEntityRendererProvider;)V"))
    private static void ralvetix$thermalDamage(ClientRegistry.BlockEntityRendererRegistrar reg, BlockEntityType<?> type,
            BlockEntityRendererProvider<?> provider, Operation<Void> original) {
        // Both factories ignore the context and build a new renderer each time the provider is
        // invoked.
        BlockEntityRendererProvider<BlockEntityChungus> chungus = context -> new RenderChungusSpace();
        BlockEntityRendererProvider<BlockEntityCondenserPowered> condenser = context -> new RenderCondenserPoweredSpace();
        // Chungus is tested first, then the powered condenser; any other type keeps its original
        // provider.
        original.call(reg, type,
                type == ModBlockEntities.CHUNGUS.get() ? chungus
                : type == ModBlockEntities.CONDENSER_POWERED.get() ? condenser : provider);
    }
}
