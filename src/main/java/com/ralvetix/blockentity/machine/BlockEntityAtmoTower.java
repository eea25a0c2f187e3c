/*
 * A deuterium extractor reused with earth air in its first tank and nitrogen in its second, and a
 * power cap of 1,000,000.
 */
package com.ralvetix.blockentity.machine;

import com.hbm.blockentity.machine.BlockEntityDeuteriumExtractor;
import com.ralvetix.blocks.AtmosphereBlockEntitiesSpace;
import com.ralvetix.inventory.fluid.FluidsSpace;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityAtmoTower extends BlockEntityDeuteriumExtractor {

    public static final long MAX_POWER = 1000000;

    public BlockEntityAtmoTower(BlockPos pos, BlockState state) {
        super(AtmosphereBlockEntitiesSpace.ATMO_TOWER.get(), pos, state, 50000, 5000);

        // Runs after the parent constructor, so these types replace whatever tank types the parent
        // assigned.
        tanks[0].setTankType(FluidsSpace.earthair());
        tanks[1].setTankType(FluidsSpace.nitrogen());
    }

    @Override
    public long getMaxPower() {
        return MAX_POWER;
    }

}
