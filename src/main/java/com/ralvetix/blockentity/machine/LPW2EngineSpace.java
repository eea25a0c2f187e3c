package com.ralvetix.blockentity.machine;

import com.hbm.blockentity.machine.BlockEntityMachineLPW2;
import com.hbm.blocks.ModBlockEntities;
import com.hbm.registration.Reg;

/**
 * Swaps the tick callbacks of the shared LPW2 type so that they call the space subclass instead.
 */
public final class LPW2EngineSpace {

    private LPW2EngineSpace() {}

    public static void install() {
        // Route the LPW2 tickers to the space variant of the block entity
        Reg.BeHandle<BlockEntityMachineLPW2> lpw2 = (Reg.BeHandle) ModBlockEntities.LPW2;
        // Every LPW2 block entity must be a BlockEntityMachineLPW2Space, or these casts throw
        // ClassCastException.
        lpw2.ticks(
                be -> ((BlockEntityMachineLPW2Space) be).tickClient(),
                be -> ((BlockEntityMachineLPW2Space) be).tickServer()
        );
    }
}
