/*
 * Confines crater lava to the explosion's lava reach while keeping the crater edge shaped. Each
 * test casts the outer explosion to TomLavaReach. In carveColumn, the third put call (ordinal 2)
 * stores lava only within reach, and columns past reach get a halo pass afterward. In haloColumn,
 * neighbours past reach cannot set the floor, and columns inside the crater are held at their own
 * floor. Int local ordinals 2 and 3 select the third and fourth int parameters, the column
 * offsets.
 */
package com.ralvetix.mixin;

import com.hbm.explosion.ExplosionTom;
import com.ralvetix.explosion.TomLavaReach;
import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunkSection;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Limits the crater's lava to the lava reach of the explosion. */
@Mixin(targets = "com.hbm.explosion.ExplosionTom$CraterWork")
public abstract class MixinExplosionTomCraterWork {

    /**
     * Synthetic reference to the enclosing explosion. The cast to TomLavaReach works only because
     * the other mixin adds that interface.
     */
    @Shadow @Final ExplosionTom this$0;

    /**
     * Called from the carve tail with baseY as useY and craterY as maxBuild.
     */
    @Shadow private void haloColumn(
        LevelChunkSection[] sections, Long2ObjectOpenHashMap<BlockState> toSet, int useY, int maxBuild, int x, int z
    ) { throw new AssertionError(); }

    /** Columns outside the lava reach still get their halo. */
    @Inject(method = "carveColumn", at = @At("TAIL"))
    private void ralvetix$haloPastReach(
        LevelChunkSection[] sections, Long2ObjectOpenHashMap<BlockState> toSet, int baseY, int craterY, int dx, int dz, CallbackInfo ci
    ) { if(!((TomLavaReach) this$0).ralvetix$floods(dx, dz)) haloColumn(sections, toSet, baseY, craterY, dx, dz); }

    /** Lava is only placed within the reach. */
    @WrapOperation(method = "carveColumn", at = @At(value = "INVOKE", target = "Lit/unimi/dsi/fastutil/longs/Long2ObjectOpenHashMap;put(JLjava/lang/Object;)Ljava/lang/Object;", ordinal = 2))
    private Object ralvetix$lavaInReach(
        Long2ObjectOpenHashMap<BlockState> toSet, long pos, Object state, Operation<Object> original,
        @Local(argsOnly = true, ordinal = 2) int dx, @Local(argsOnly = true, ordinal = 3) int dz
    ) { return ((TomLavaReach) this$0).ralvetix$floods(dx, dz) ? original.call(toSet, pos, state) : null; }

    /** Neighbours outside the reach never count as a lower floor. */
    @WrapOperation(method = "haloColumn", at = @At(value = "INVOKE", target = "Lcom/hbm/explosion/ExplosionTom;floor(II)I"))
    private int ralvetix$floodingNeighbours(ExplosionTom tom, int qx, int qz, Operation<Integer> original) {
        // Neighbour offsets get the same reach test as columns. Integer.MAX_VALUE gives such a
        // neighbour a floor higher than any real one.
        return ((TomLavaReach) tom).ralvetix$floods(qx, qz) ? original.call(tom, qx, qz) : Integer.MAX_VALUE;
    }

    /** Inside the crater the halo stays at or above the column's own floor. */
    @ModifyExpressionValue(method = "haloColumn", at = @At(value = "INVOKE", target = "Ljava/lang/Math;max(II)I"))
    private int ralvetix$aboveOwnFloor(int matched, @Local(argsOnly = true, ordinal = 2) int dx, @Local(argsOnly = true, ordinal = 3) int dz) {
        TomLavaReach lake = (TomLavaReach) this$0;
        // Example: matched 60 with an own floor of 64 inside the crater gives 64; outside the
        // crater, 60 is kept.
        return lake.ralvetix$inside(dx, dz) ? Math.max(matched, lake.ralvetix$floor(dx, dz)) : matched;
    }
}
