/*
 * Swaps what the custom nuke explosion spawns in its balefire case. The blast entity and its cloud
 * both come from this mod's antimatter versions. Neither wrapped original operation is called, so
 * no balefire entity or balefire cloud is created here.
 */
package com.ralvetix.mixin;

import com.hbm.entity.effect.EntityNukeTorex;
import com.hbm.entity.logic.EntityBalefire;
import com.hbm.explosion.ExplosionNukeCustom;
import com.ralvetix.entity.BombEntitiesSpace;
import com.ralvetix.entity.effect.TorexAntimatter;
import com.ralvetix.entity.logic.EntityAntimatterBlast;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** Replaces the custom balefire blast and its cloud with antimatter ones. */
@Mixin(ExplosionNukeCustom.class)
public abstract class MixinExplosionNukeCustom {

    /**
     * The incoming entity type is ignored in favour of the registered antimatter type. The result
     * must still be a balefire entity, because the caller stores it as one.
     */
    @WrapOperation(method = "explodeCustom", at = @At(value = "NEW", target = "com/hbm/entity/logic/EntityBalefire"))
    private static EntityBalefire ralvetix$antimatterBlast(
        EntityType<? extends EntityBalefire> type, Level level,
        Operation<EntityBalefire> original
    ) { return new EntityAntimatterBlast(BombEntitiesSpace.ANTIMATTER_BLAST.get(), level); }

    /**
     * Position and scale pass unchanged to the antimatter cloud factory.
     */
    @WrapOperation(method = "explodeCustom", at = @At(value = "INVOKE", target = "Lcom/hbm/entity/effect/EntityNukeTorex;statFacBale(Lnet/minecraft/world/level/Level;DDDF)Lcom/hbm/entity/effect/EntityNukeTorex;"))
    private static EntityNukeTorex ralvetix$antimatterTorex(
        Level level, double x, double y, double z, float scale,
        Operation<EntityNukeTorex> original
    ) { return TorexAntimatter.startFacAnti(level, x, y, z, scale); }
}
