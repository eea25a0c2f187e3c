/*
 * Adapts LeavesBlock to a second set of overridable hooks. Each override marked final converts its
 * arguments into the hook's signature and calls that hook. The hook's default implementation calls
 * back into the LeavesBlock method, so behaviour stays the same until a subclass overrides the
 * hook. Server-only hooks are reached only when the level is a ServerLevel. The neighbor-change
 * path passes the source position through a thread-local, because its hook has no parameter for
 * it.
 */
package com.ralvetix.backport.compat;

import com.hbm.backport.BlockEntityCompat;
import com.hbm.backport.InsideBlockEffectApplier;
import com.hbm.backport.InteractionResult;
import com.hbm.backport.InteractionResults;
import com.hbm.backport.Orientation;
import com.hbm.backport.ScheduledTickAccess;
import com.hbm.backport.TooltipDisplay;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * Compatibility layer for LeavesBlock. The vanilla override sites are final and
 * delegate to the overridable backport hooks below.
 */
public abstract class LeavesBlockCompat extends LeavesBlock {

    public LeavesBlockCompat(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected int getLightBlock(BlockState state, BlockGetter level, BlockPos pos) {
        // A non-negative dampening replaces the inherited light-block value. For example, a hook
        // returning 0 yields 0, while the default of -1 falls through to super.
        int dampening = getLightDampening(state);
        return dampening >= 0 ? dampening : super.getLightBlock(state, level, pos);
    }

    /**
     * Override to return a fixed light-block value of 0 or more. Any negative value means "use the
     * inherited calculation".
     */
    protected int getLightDampening(BlockState state) {
        return -1;
    }

    @Override
    protected final ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level,
            BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The hook's backport result is converted into the ItemInteractionResult the caller
        // expects.
        return InteractionResults.toItemInteraction(backport$useItemOn(stack, state, level, pos, player, hand, hit));
    }

    protected InteractionResult backport$useItemOn(ItemStack stack, BlockState state, Level level,
            BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The default hook converts the inherited result into the backport type, so the override
        // above converts it back.
        return InteractionResults.fromItemInteraction(super.useItemOn(stack, state, level, pos, player, hand, hit));
    }

    @Override
    protected final net.minecraft.world.InteractionResult useWithoutItem(BlockState state, Level level,
            BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResults.toVanilla(backport$useWithoutItem(state, level, pos, player, hit));
    }

    protected InteractionResult backport$useWithoutItem(BlockState state, Level level, BlockPos pos,
            Player player, BlockHitResult hit) {
        return InteractionResults.fromVanilla(super.useWithoutItem(state, level, pos, player, hit));
    }

    @Override
    protected final BlockState updateShape(BlockState state, Direction direction, BlockState neighbor,
            LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Reorders the arguments, wraps the level as a ScheduledTickAccess and supplies the
        // level's own random source.
        return updateShape(state, level, ScheduledTickAccess.of(level), pos, direction, neighborPos,
                neighbor, level.getRandom());
    }

    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks,
            BlockPos pos, Direction direction, BlockPos neighborPos, BlockState neighbor, RandomSource random) {
        // The level is cast back to LevelAccessor, so overrides calling super must pass a
        // LevelAccessor or the cast throws ClassCastException.
        return super.updateShape(state, direction, neighbor, (LevelAccessor) level, pos, neighborPos);
    }

    @Override
    protected final void neighborChanged(BlockState state, Level level, BlockPos pos, Block block,
            BlockPos fromPos, boolean moved) {
        // The previous value is saved and restored in finally. A nested neighbor update on the
        // same thread then gets its own source back afterwards, and an exception cannot leave a
        // stale position behind.
        BlockPos previous = BACKPORT$FROM.get();
        BACKPORT$FROM.set(fromPos);
        try {
            neighborChanged(state, level, pos, block, (Orientation) null, moved);
        } finally {
            BACKPORT$FROM.set(previous);
        }
    }

    /**
     * Carries fromPos from the final override into the Orientation-based hook, whose signature has
     * no source-position parameter.
     */
    private static final ThreadLocal<BlockPos> BACKPORT$FROM = new ThreadLocal<>();

    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block block,
            @Nullable Orientation orientation, boolean moved) {
        BlockPos from = BACKPORT$FROM.get();
        // When the hook is called outside the final override, nothing is set, so the block's own
        // pos stands in as the source.
        super.neighborChanged(state, level, pos, block, from != null ? from : pos, moved);
    }

    @Override
    protected final void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Effects are applied immediately, and precise is always true on this path.
        entityInside(state, level, pos, entity, InsideBlockEffectApplier.immediate(entity), true);
    }

    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity,
            InsideBlockEffectApplier effects, boolean precise) {
        super.entityInside(state, level, pos, entity);
    }

    @Override
    protected final void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState,
            boolean moved) {
        // Counts as removal only when the block type changes. A property-only change, such as
        // leaves to the same leaves with a different distance, skips both side-effect steps.
        boolean changed = !state.is(newState.getBlock());
        // Block-entity pre-removal runs before super.onRemove, while the block entity can still be
        // looked up at pos.
        if (changed && level.getBlockEntity(pos) instanceof BlockEntityCompat be) {
            be.preRemoveSideEffects(pos, state);
        }
        super.onRemove(state, level, pos, newState, moved);
        // Neighbor effects run after super and only on the server; on a client level nothing extra
        // happens.
        if (changed && level instanceof ServerLevel server) {
            affectNeighborsAfterRemoval(state, server, pos, moved);
        }
    }

    /**
     * Empty by default; subclasses add post-removal neighbor updates here.
     */
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos,
            boolean moved) {
    }

    @Override
    protected final int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos) {
        // No direction is known on this path, so the hook receives null.
        return getAnalogOutputSignal(state, level, pos, (Direction) null);
    }

    protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos,
            @Nullable Direction direction) {
        return super.getAnalogOutputSignal(state, level, pos);
    }

    @Override
    protected final boolean propagatesSkylightDown(BlockState state, BlockGetter level, BlockPos pos) {
        // The level and position are dropped, so the hook decides from the state alone.
        return propagatesSkylightDown(state);
    }

    protected boolean propagatesSkylightDown(BlockState state) {
        // Queries super with an empty getter at the origin, so a result that depended on
        // surrounding blocks would not be reflected.
        return super.propagatesSkylightDown(state, EmptyBlockGetter.INSTANCE, BlockPos.ZERO);
    }

    @Override
    protected final void onExplosionHit(BlockState state, Level level, BlockPos pos, Explosion explosion,
            BiConsumer<ItemStack, BlockPos> drops) {
        // Server levels go to the ServerLevel hook. Client levels bypass the hook and use the
        // inherited behaviour directly.
        if (level instanceof ServerLevel server) {
            onExplosionHit(state, server, pos, explosion, drops);
        } else {
            super.onExplosionHit(state, level, pos, explosion, drops);
        }
    }

    protected void onExplosionHit(BlockState state, ServerLevel level, BlockPos pos,
            Explosion explosion, BiConsumer<ItemStack, BlockPos> drops) {
        super.onExplosionHit(state, level, pos, explosion, drops);
    }

    @Override
    public final void wasExploded(Level level, BlockPos pos, Explosion explosion) {
        // On a client level nothing runs, not even super.wasExploded.
        if (level instanceof ServerLevel server) {
            wasExploded(server, pos, explosion);
        }
    }

    public void wasExploded(ServerLevel level, BlockPos pos, Explosion explosion) {
        super.wasExploded(level, pos, explosion);
    }

    @Override
    public final ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state) {
        // This path always passes includeData as false.
        return getCloneItemStack(level, pos, state, false);
    }

    protected ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state,
            boolean includeData) {
        return super.getCloneItemStack(level, pos, state);
    }

    @Override
    public final void appendHoverText(ItemStack stack, Item.TooltipContext context,
            List<Component> tooltip, TooltipFlag flag) {
        // Uses the default display and adapts the list into a Consumer by appending to it.
        appendHoverText(stack, context, TooltipDisplay.DEFAULT, tooltip::add, flag);
    }

    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display,
            Consumer<Component> tooltip, TooltipFlag flag) {
        // Super writes into a temporary list, and the lines are then forwarded to the consumer in
        // the same order.
        List<Component> lines = new ArrayList<>();
        super.appendHoverText(stack, context, lines, flag);
        lines.forEach(tooltip);
    }
}
