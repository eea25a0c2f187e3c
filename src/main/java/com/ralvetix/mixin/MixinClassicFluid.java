/*
 * After `ClassicFluid.tick` finishes, it checks whether this fluid is the schrabidic one and
 * whether the tick left something other than the schrabidic block at `pos`. If both hold, it runs
 * `SchrabidicReactions.react` on each neighbouring position. It reads the tick's local variable
 * named `after`, so it needs that local to exist under that name.
 */
package com.ralvetix.mixin;

import com.hbm.blocks.ModBlocks;
import com.hbm.blocks.fluid.ClassicFluid;
import com.ralvetix.blocks.fluid.SchrabidicReactions;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Lets schrabidic fluid react with its neighbours when a tick leaves its position
 * no longer holding the schrabidic block.
 */
@Mixin(ClassicFluid.class)
public abstract class MixinClassicFluid {

    @Inject(method = "tick", at = @At("TAIL"))
    private void ralvetix$reactAfterDissipation(Level worldAccess, BlockPos pos, FluidState state, CallbackInfo ci,
                                          @Local(name = "after") BlockState after) {
        // The cast expects `tick` to be called with a `ServerLevel`; any other `Level` type would
        // throw `ClassCastException`.
        ServerLevel level = (ServerLevel) worldAccess;
        ClassicFluid fluid = (ClassicFluid) (Object) this;
        // Returns for every other fluid, and for schrabidic fluid whose position still holds the
        // schrabidic block.
        if (fluid.spec().block().get() != ModBlocks.SCHRABIDIC_BLOCK.get()
                || after.is((Block) ModBlocks.SCHRABIDIC_BLOCK.get())) {
            return;
        }

        // Each of the directions in `Direction.VALUES` is tried once, using the level's random
        // source.
        for (Direction direction : Direction.VALUES) {
            SchrabidicReactions.react(level, pos.relative(direction), level.getRandom());
        }
    }
}
