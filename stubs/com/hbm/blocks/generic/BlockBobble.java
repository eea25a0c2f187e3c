// Stand-in for the base mod's com.hbm.blocks.generic.BlockBobble: only what ralvetix calls.
package com.hbm.blocks.generic;

import com.hbm.backport.compat.BlockCompat;
import com.hbm.blocks.ModBlocks;
import com.hbm.handler.TypeOrder;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class BlockBobble extends BlockCompat {
    public static final TypeOrder<Bobble> TYPES = new TypeOrder<>(BobbleType.values());
    private static final Map<Bobble, String> CONTRIBUTIONS = new HashMap<>();

    public BlockBobble(BlockBehaviour.Properties properties) {
        super(properties);
    }

    public static void addonContribution(Bobble type, String text) {
        CONTRIBUTIONS.merge(type, text, (a, b) -> a + "$" + b);
    }

    public interface Bobble {
        ItemStack stack();
    }

    public enum BobbleType implements Bobble {
        CIRNO,
        MELLOW,
        PEEP;

        @Override
        public ItemStack stack() {
            return ModBlocks.BOBBLEHEADS.stack(this);
        }
    }
}
