/*
 * Gives the electrolyser core a runtime multiblock layout built by LegacyLayouts from an
 * electrolyser reshape of this block, with the declared caps passed through.
 */
package com.ralvetix.mixin;

import com.hbm.blocks.machine.MachineElectrolyser;
import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.hbm.blocks.multiblock.MultiblockLayout;
import com.ralvetix.blocks.multiblock.LegacyLayouts;
import com.ralvetix.blocks.multiblock.SpaceReshapes;

import net.minecraft.world.level.block.state.BlockBehaviour;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(MachineElectrolyser.class)
public abstract class MixinMachineElectrolyser extends BlockMultiblockCore {

    /**
     * Present only to match the superclass constructor.
     */
    protected MixinMachineElectrolyser(BlockBehaviour.Properties properties) {
        super(properties);
    }

    protected MultiblockLayout runtimeLayout(
        int declaredCaps
    ) {
        // A new reshape wrapping this block is made on every call, and declaredCaps is passed
        // through unchanged.
        return LegacyLayouts.build(new SpaceReshapes.Electrolyser(this), declaredCaps);
    }
}
