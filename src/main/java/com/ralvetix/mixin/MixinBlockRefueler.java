/*
 * Makes `BlockRefueler` implement `ILookOverlay`. When the looked-at position holds a
 * `BlockEntityRefueler`, the overlay gets the block's name as its title and one line naming the
 * tank's fluid, coloured by that fluid's pipe tint.
 */
package com.ralvetix.mixin;

import com.hbm.api.fluidmk2.FluidPipeTintData;
import com.hbm.blockentity.machine.BlockEntityRefueler;
import com.hbm.blocks.machine.BlockRefueler;
import com.hbm.interfaces.ILookOverlay;
import com.hbm.inventory.fluid.NTMFluidProperties;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

import org.spongepowered.asm.mixin.Mixin;

/** Shows the refueler's tank fluid in the look overlay. */
@Mixin(BlockRefueler.class)
public abstract class MixinBlockRefueler implements ILookOverlay {

    @Override
    public void buildLookOverlay(Level level, BlockPos pos, LookInfo info) {
        // Any other block entity, or none at all, leaves `info` untouched.
        if (level.getBlockEntity(pos) instanceof BlockEntityRefueler refueler) {
            Fluid fluid = refueler.tank.getTankType();
            info.title(((Block) (Object) this).getName().getString(), 0xffff00, 0x404000);
            // A null tank type falls back to `Fluids.EMPTY` for the colour lookup, and the mask
            // keeps only the low 24 colour bits, e.g. `0xff3366cc` becomes `0x3366cc`.
            info.line(
                    NTMFluidProperties.getDisplayName(fluid).getString(),
                    FluidPipeTintData.colorFor(fluid == null ? Fluids.EMPTY : fluid) & 0x00ffffff);
        }
    }
}
