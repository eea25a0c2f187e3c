/*
 * Overrides two behaviours of `BlockSchrabidic` and adds a neighbour-reaction step. Living
 * entities inside take acid damage and radiation contamination, and the original `entityInside`
 * body is always skipped. `neighborChanged` is cut off at its first block-state lookup. `flowTick`
 * instead runs `SchrabidicReactions.react` on each adjacent position. The constructor exists only
 * so the class compiles against `BlockFluidClassicBase`.
 */
package com.ralvetix.mixin;

import com.hbm.backport.InsideBlockEffectApplier;
import com.hbm.backport.Orientation;
import com.hbm.blocks.fluid.BlockFluidClassicBase;
import com.hbm.blocks.fluid.BlockSchrabidic;
import com.hbm.blocks.fluid.ClassicFluid;
import com.hbm.lib.ModDamageTypes;
import com.hbm.util.ContaminationUtil;
import com.ralvetix.blocks.fluid.SchrabidicReactions;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Replaces schrabidic acid's entity and neighbour behaviour with acid damage and neighbour reactions. */
@Mixin(BlockSchrabidic.class)
public abstract class MixinBlockSchrabidic extends BlockFluidClassicBase {

    protected MixinBlockSchrabidic(ClassicFluid sourceFluid, BlockBehaviour.Properties properties) {
        super(sourceFluid, properties);
    }

    /**
     * The hook sits at `HEAD` and always cancels, so the original `entityInside` body never runs
     * for any entity, living or not.
     */
    @Inject(method = "entityInside", at = @At("HEAD"), cancellable = true)
    private void ralvetix$acidInsteadOfWeb(BlockState state, Level level, BlockPos pos, Entity hit,
                                     InsideBlockEffectApplier effects, boolean precise, CallbackInfo ci) {
        if (hit instanceof LivingEntity living) {
            Vec3 delta = hit.getDeltaMovement();
            // Only fast falls are slowed: a downward speed of -0.6 becomes -0.3, while -0.1 stays
            // as it is; this runs on both client and server.
            if (delta.y < -0.2D) {
                hit.setDeltaMovement(new Vec3(delta.x, delta.y * 0.5D, delta.z));
            }
            // Damage and contamination happen only on the server: 10 acid damage and 1.0 of
            // radiation per call, for each call made while the entity is inside.
            if (level instanceof ServerLevel) {
                hit.hurt(level.damageSources().source(ModDamageTypes.ACID), 10.0F);
                ContaminationUtil.contaminate(living, ContaminationUtil.HazardType.RADIATION,
                        ContaminationUtil.ContaminationType.CREATIVE, 1.0D);
            }
        }

        // Cancels for non-living entities too, so they get no effect at all.
        ci.cancel();
    }

    /**
     * Matches every `getBlockState` call, so the first one reached cancels the rest of
     * `neighborChanged`; code before that call still runs.
     */
    @Inject(method = "neighborChanged", cancellable = true,
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/Level;getBlockState(Lnet/minecraft/core/BlockPos;)Lnet/minecraft/world/level/block/state/BlockState;"))
    private void ralvetix$noNeighborReaction(BlockState state, Level level, BlockPos pos, Block block,
                                              @Nullable Orientation orientation, boolean moved, CallbackInfo ci) {
        ci.cancel();
    }

    /**
     * Calls `SchrabidicReactions.react` once for each direction in `Direction.VALUES` around
     * `pos`, sharing the tick's random source.
     */
    protected void flowTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        for (Direction direction : Direction.VALUES) {
            SchrabidicReactions.react(level, pos.relative(direction), random);
        }
    }
}
