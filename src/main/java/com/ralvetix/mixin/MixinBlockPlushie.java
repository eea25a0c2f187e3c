/*
 * Makes `BlockPlushie` implement `ITickingBlock` without adding any members.
 */
package com.ralvetix.mixin;

import com.hbm.blocks.ITickingBlock;
import com.hbm.blocks.generic.BlockPlushie;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(BlockPlushie.class)
public abstract class MixinBlockPlushie implements ITickingBlock {
}
