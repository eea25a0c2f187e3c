// Stand-in for the base mod's com.hbm.backport.compat.BlockCompat: only what ralvetix calls.
package com.hbm.backport.compat;

import java.util.function.BiConsumer;

import com.hbm.backport.InsideBlockEffectApplier;
import com.hbm.backport.InteractionResult;
import com.hbm.backport.InteractionResults;
import com.hbm.backport.Orientation;
import com.hbm.backport.ScheduledTickAccess;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

// Routes the block hooks to overloads taking backported types; subclasses override those.
public class BlockCompat extends Block {
    // the neighbour position of the neighborChanged call in flight, for the Orientation overload
    private static final ThreadLocal<BlockPos> FROM = new ThreadLocal<>();

    public BlockCompat(Properties properties) {
        super(properties);
    }

    @Override
    protected final ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResults.toItemInteraction(backport$useItemOn(stack, state, level, pos, player, hand, hit));
    }

    protected InteractionResult backport$useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResults.fromItemInteraction(super.useItemOn(stack, state, level, pos, player, hand, hit));
    }

    @Override
    protected final net.minecraft.world.InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
            Player player, BlockHitResult hit) {
        return InteractionResults.toVanilla(backport$useWithoutItem(state, level, pos, player, hit));
    }

    protected InteractionResult backport$useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
            BlockHitResult hit) {
        return InteractionResults.fromVanilla(super.useWithoutItem(state, level, pos, player, hit));
    }

    @Override
    protected final BlockState updateShape(BlockState state, Direction direction, BlockState neighbor,
            LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        return updateShape(state, level, ScheduledTickAccess.of(level), pos, direction, neighborPos, neighbor,
                level.getRandom());
    }

    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
            Direction direction, BlockPos neighborPos, BlockState neighbor, RandomSource random) {
        return super.updateShape(state, direction, neighbor, (LevelAccessor) level, pos, neighborPos);
    }

    @Override
    protected final void neighborChanged(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos,
            boolean moved) {
        BlockPos previous = FROM.get();
        FROM.set(fromPos);
        try {
            neighborChanged(state, level, pos, block, (Orientation) null, moved);
        } finally {
            FROM.set(previous);
        }
    }

    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block block, Orientation orientation,
            boolean moved) {
        BlockPos from = FROM.get();
        super.neighborChanged(state, level, pos, block, from != null ? from : pos, moved);
    }

    @Override
    protected final void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        entityInside(state, level, pos, entity, InsideBlockEffectApplier.immediate(entity), true);
    }

    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity,
            InsideBlockEffectApplier effects, boolean precise) {
        super.entityInside(state, level, pos, entity);
    }

    @Override
    protected final void onExplosionHit(BlockState state, Level level, BlockPos pos, Explosion explosion,
            BiConsumer<ItemStack, BlockPos> drops) {
        if (level instanceof ServerLevel server) onExplosionHit(state, server, pos, explosion, drops);
        else super.onExplosionHit(state, level, pos, explosion, drops);
    }

    protected void onExplosionHit(BlockState state, ServerLevel level, BlockPos pos, Explosion explosion,
            BiConsumer<ItemStack, BlockPos> drops) {
        super.onExplosionHit(state, level, pos, explosion, drops);
    }

    @Override
    protected final int getLightBlock(BlockState state, BlockGetter level, BlockPos pos) {
        int dampening = getLightDampening(state);
        return dampening >= 0 ? dampening : super.getLightBlock(state, level, pos);
    }

    // light dampening of the state, or -1 for the vanilla value
    protected int getLightDampening(BlockState state) {
        return -1;
    }
}
