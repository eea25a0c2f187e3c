// Stand-in for the base mod's com.hbm.blocks.generic.BlockBobble: only what ralvetix calls.
package com.hbm.blocks.generic;

import com.hbm.backport.compat.BlockCompat;
import com.hbm.blockentity.BlockEntityBobble;
import com.hbm.blocks.ModBlocks;
import com.hbm.handler.TypeOrder;
import com.hbm.items.block.ItemBlockTrinket;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class BlockBobble extends BlockCompat implements EntityBlock {
    public static final TypeOrder<Bobble> TYPES = new TypeOrder<>(BobbleType.values());
    private static final Map<Bobble, String> CONTRIBUTIONS = new HashMap<>();

    public BlockBobble(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BlockEntityBobble(pos, state);
    }

    // The placed bobblehead is of the item's kind.
    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        if (stack.getItem() instanceof ItemBlockTrinket<?> item && item.type instanceof Bobble kind
                && level.getBlockEntity(pos) instanceof BlockEntityBobble bobble)
            bobble.type = kind;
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
