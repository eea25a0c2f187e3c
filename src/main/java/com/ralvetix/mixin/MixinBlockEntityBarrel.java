/*
 * Adds a retired state to fluid barrels. When an antimatter barrel explodes with enough fill, it
 * is marked overpressured, handed to BarrelPressureSpace, and then blocked from the fluid network.
 * The flag is saved and loaded with the block entity. While it is set, it short-circuits the tick,
 * graph loading, buffer nodes, capacity getters, sending tanks, transfers and drains. Separately,
 * the vanilla explosion in checkFluidInteraction is swapped for an antimatter ExplosionVNT.
 */
package com.ralvetix.mixin;

import com.hbm.backport.storage.ValueInput;
import com.hbm.backport.storage.ValueOutput;
import com.hbm.blockentity.machine.storage.BlockEntityBarrel;
import com.hbm.explosion.vanillant.ExplosionVNT;
import com.hbm.interfaces.IOverpressurable;
import com.hbm.inventory.fluid.NTMFluids;
import com.hbm.inventory.fluid.tank.FluidTankNTM;
import com.ralvetix.explosion.BarrelPressureSpace;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BlockEntityBarrel.class)
public abstract class MixinBlockEntityBarrel implements IOverpressurable {

    @Shadow @Final public FluidTankNTM tank;

    /**
     * Set in explode and persisted through save and load; no method here sets it back to false.
     */
    @Unique private boolean ralvetix$overpressured;
    // shared empty array returned by retired barrels
    @Unique private static final FluidTankNTM[] ralvetix$NO_TANKS = new FluidTankNTM[0];

    /**
     * Antimatter barrels with enough fill are retired and emit a pressure blast; any other
     * barrel takes the ordinary path.
     */
    @Override
    public void explode(Level level, BlockPos pos) {
        // Client levels and already-retired barrels do nothing, so a retired barrel cannot blast a
        // second time.
        if (!(level instanceof ServerLevel server) || ralvetix$overpressured) return;
        Fluid fluid = this.tank.getTankType();
        // Fill is scaled down by 100 and capped at 90. Fill 4,550 gives 45, fill 12,000 gives 90,
        // and fill under 100 gives 0, which takes the ordinary path.
        int power = Math.min(this.tank.getFill() / 100, 90);
        if ((fluid == NTMFluids.AMAT || fluid == NTMFluids.ASCHRAB) && power > 0) {
            // The flag is set before retire and emit run, so any explode call reached during them
            // already hits the guard above.
            ralvetix$overpressured = true;
            BarrelPressureSpace.retire(server, pos);
            BarrelPressureSpace.emit(server, pos, fluid, power);
        } else BarrelPressureSpace.ordinary(server, pos);
    }

    /** A retired barrel stays out of the fluid network. */
    @Inject(method = "onGraphLoad", at = @At("HEAD"), cancellable = true)
    private void ralvetix$retiredGraphLoad(ServerLevel level, CallbackInfo ci) {
        // Instead of joining the graph, a retired barrel repeats retire for its position.
        if (!ralvetix$overpressured) return;
        BlockEntityBarrel barrel = (BlockEntityBarrel) (Object) this;
        BarrelPressureSpace.retire(level, barrel.getBlockPos());
        ci.cancel();
    }

    @Inject(method = "changeBufferNodes", at = @At("HEAD"), cancellable = true)
    private void ralvetix$retiredBufferNodes(CallbackInfo ci) {
        if (ralvetix$overpressured) ci.cancel();
    }

    @Inject(method = "loadAdditional", at = @At("TAIL"))
    private void ralvetix$readRetirement(ValueInput input, CallbackInfo ci) {
        // Defaults to false, so barrels saved without the key load as not retired.
        ralvetix$overpressured = input.getBooleanOr("ralvetix_overpressured", false);
    }

    @Inject(method = "saveAdditional", at = @At("TAIL"))
    private void ralvetix$saveRetirement(ValueOutput output, CallbackInfo ci) {
        // Only the true state is written; a missing key reads back as false.
        if (ralvetix$overpressured) output.putBoolean("ralvetix_overpressured", true);
    }

    /** A retired barrel only syncs to clients and skips the rest of its tick. */
    @Inject(method = "tickServer", at = @At("HEAD"), cancellable = true)
    private void ralvetix$retiredTick(CallbackInfo ci) {
        if (!ralvetix$overpressured) return;
        BlockEntityBarrel barrel = (BlockEntityBarrel) (Object) this;
        barrel.networkPackNT(50);
        ci.cancel();
    }

    /**
     * All four network figures read as zero once the barrel is retired, whatever the original
     * returned.
     */
    @ModifyReturnValue(method = {"getDemand", "getFluidAvailable", "getProviderSpeed", "getReceiverSpeed"},
            at = @At("RETURN"))
    private long ralvetix$retiredCapacity(long capacity) {
        return ralvetix$overpressured ? 0L : capacity;
    }

    @ModifyReturnValue(method = "getSendingTanks", at = @At("RETURN"))
    private FluidTankNTM[] ralvetix$retiredTanks(FluidTankNTM[] tanks) {
        return ralvetix$overpressured ? ralvetix$NO_TANKS : tanks;
    }

    @Inject(method = "transferFluid", at = @At("HEAD"), cancellable = true)
    private void ralvetix$refuseRefill(Fluid fluid, int pressure, long amount, CallbackInfoReturnable<Long> cir) {
        // Returns the offered amount as the result and skips the transfer body.
        if (ralvetix$overpressured) cir.setReturnValue(amount);
    }

    /** Replaces the vanilla explosion with an antimatter explosion. */
    @WrapOperation(method = "checkFluidInteraction",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/Level;explode(Lnet/minecraft/world/entity/Entity;DDDFZLnet/minecraft/world/level/Level$ExplosionInteraction;)Lnet/minecraft/world/level/Explosion;",
                    ordinal = 0))
    private Explosion ralvetix$antimatterSpill(Level level, Entity source, double x, double y, double z,
                                               float strength, boolean fire, Level.ExplosionInteraction interaction,
                                               Operation<Explosion> original) {
        // The original explode is never called. The position is shifted down by half a block on
        // each axis, and the fire and interaction arguments are unused.
        new ExplosionVNT(level, x - 0.5, y - 0.5, z - 0.5, strength).makeAmat().explode();
        return null;
    }

    @Inject(method = "useUpFluid", at = @At("HEAD"), cancellable = true)
    private void ralvetix$refuseDrain(Fluid fluid, int pressure, long amount, CallbackInfo ci) {
        // No fluid is drawn through useUpFluid once the barrel is retired.
        if (ralvetix$overpressured) ci.cancel();
    }
}
