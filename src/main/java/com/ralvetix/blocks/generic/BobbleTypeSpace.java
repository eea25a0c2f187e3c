package com.ralvetix.blocks.generic;

import com.hbm.blocks.generic.BlockBobble;
import com.ralvetix.blocks.TrinketsSpace;

import net.minecraft.world.item.ItemStack;

/**
 * Extra bobblehead kinds, placed through the base mod's bobblehead block and ordered among its
 * types by TrinketsSpace.
 */
public enum BobbleTypeSpace implements BlockBobble.Bobble {
    GWEN,
    JUICE,
    JAMESH_2,
    MRKIMKIMORA;

    @Override
    public ItemStack stack() {
        // Each kind's stack comes from TrinketsSpace's bobblehead handle.
        return TrinketsSpace.BOBBLEHEADS.stack(this);
    }
}
