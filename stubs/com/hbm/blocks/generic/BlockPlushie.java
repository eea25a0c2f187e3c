// Stand-in for the base mod's com.hbm.blocks.generic.BlockPlushie: only what ralvetix calls.
package com.hbm.blocks.generic;

import com.hbm.backport.InteractionResult;
import com.hbm.backport.compat.BlockCompat;
import com.hbm.blockentity.BlockEntityPlushie;
import com.hbm.blocks.ModBlocks;
import com.hbm.handler.TypeOrder;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;
import com.hbm.sound.ModSounds;
import net.minecraft.sounds.SoundSource;

public class BlockPlushie extends BlockCompat implements EntityBlock {
    public static final TypeOrder<Plushie> TYPES = new TypeOrder<>(PlushieType.values());

    public BlockPlushie(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BlockEntityPlushie(pos, state);
    }

    @Override
    protected InteractionResult backport$useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!(level.getBlockEntity(pos) instanceof BlockEntityPlushie plushie)) return InteractionResult.PASS;
        if (level.isClientSide()) plushie.squish();
        else plushie.type.squeak(level, pos);
        return InteractionResult.SUCCESS;
    }

    // The placed plushie is of the item's kind.
    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, net.minecraft.world.entity.LivingEntity placer, ItemStack stack) {
        if (stack.getItem() instanceof com.hbm.items.block.ItemBlockPlushie item && level.getBlockEntity(pos) instanceof BlockEntityPlushie plushie)
            plushie.type = item.type;
    }

    // A held item is offered to the plushie's kind first.
    @Override
    protected InteractionResult backport$useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
            net.minecraft.world.InteractionHand hand, BlockHitResult hit) {
        if (level.getBlockEntity(pos) instanceof BlockEntityPlushie plushie) return plushie.type.useItemOn(stack, plushie, player);
        return super.backport$useItemOn(stack, state, level, pos, player, hand, hit);
    }

    public interface Plushie {
        String label();

        @Nullable String inscription();

        ItemStack stack();

        InteractionResult useItemOn(ItemStack stack, BlockEntityPlushie plushie, Player player);

        void squeak(Level level, BlockPos pos);
    }

    public enum PlushieType implements Plushie {
        YOMI("Yomi", "Hi! Can I be your rabbit friend?"),
        HUNDUN("Hundun", null),
        DERG("Dragon", "Squeak!");

        private final String label;
        private final @Nullable String inscription;

        PlushieType(String label, @Nullable String inscription) {
            this.label = label;
            this.inscription = inscription;
        }

        @Override
        public String label() {
            return label;
        }

        @Override
        public @Nullable String inscription() {
            return inscription;
        }

        @Override
        public ItemStack stack() {
            return ModBlocks.PLUSHIES.stack(this);
        }

        @Override
        public InteractionResult useItemOn(ItemStack stack, BlockEntityPlushie plushie, Player player) {
            return InteractionResult.TRY_WITH_EMPTY_HAND;
        }

        @Override
        // Hundun howls, loud enough to be heard far off; the others squeak.
        public void squeak(Level level, BlockPos pos) {
            if (this == HUNDUN) level.playSound(null, pos, ModSounds.HUNDUN_HOWL.get(), SoundSource.BLOCKS, 100F, 1F);
            else level.playSound(null, pos, ModSounds.SQUEAKY_TOY.get(), SoundSource.BLOCKS, 1F, 1F);
        }
    }
}
