/*
 * Lets subclasses of a vanilla door block override newer-style overloads in place of the vanilla
 * hooks. Every vanilla method overridden here except getLightBlock is final and delegates to an
 * overload. The overload's extra arguments are filled with fixed defaults: a ScheduledTickAccess
 * over the level, a null Orientation or Direction, an immediate effect applier,
 * TooltipDisplay.DEFAULT, or includeData set to false. Default overloads call super, so behavior a
 * subclass leaves alone stays vanilla. Removal is bracketed by a pre-removal call on the block
 * entity and a server-only neighbor hook. A thread-local passes neighborChanged's source position
 * to its Orientation overload.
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
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * {@link DoorBlock} base that routes the vanilla hooks to overloads taking
 * backport types ({@link InteractionResult}/{@link Orientation}/{@link ScheduledTickAccess}/
 * {@link InsideBlockEffectApplier}/{@link TooltipDisplay}). Subclasses override
 * those overloads instead of the vanilla ones.
 */
public abstract class DoorBlockCompat extends DoorBlock {

	/**
	 * Passes the block set type through to the vanilla door unchanged.
	 */
	public DoorBlockCompat(BlockSetType blockSetType, BlockBehaviour.Properties properties) {
		super(blockSetType, properties);
	}

	@Override
	protected int getLightBlock(BlockState state, BlockGetter world, BlockPos pos) {
		// A dampening of zero or more replaces the vanilla value, and anything negative defers to
		// it. Returning 2 yields 2, while the default -1 uses super.
		int value = getLightDampening(state);
		return value >= 0 ? value : super.getLightBlock(state, world, pos);
	}

	protected int getLightDampening(BlockState state) {
		return -1;
	}

	@Override
	protected final ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level world, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		// The subclass answers with a backport result, and this converts it into vanilla's
		// item-interaction result. The default overload does the reverse conversion on vanilla's
		// own answer.
		return InteractionResults.toItemInteraction(this.backport$useItemOn(stack, state, world, pos, player, hand, hit));
	}

	protected InteractionResult backport$useItemOn(ItemStack stack, BlockState state, Level world, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		return InteractionResults.fromItemInteraction(super.useItemOn(stack, state, world, pos, player, hand, hit));
	}

	@Override
	protected final net.minecraft.world.InteractionResult useWithoutItem(BlockState state, Level world, BlockPos pos, Player player, BlockHitResult hit) {
		// Same conversion pattern for clicks without an item, using the plain vanilla interaction
		// result type.
		return InteractionResults.toVanilla(this.backport$useWithoutItem(state, world, pos, player, hit));
	}

	protected InteractionResult backport$useWithoutItem(BlockState state, Level world, BlockPos pos, Player player, BlockHitResult hit) {
		return InteractionResults.fromVanilla(super.useWithoutItem(state, world, pos, player, hit));
	}

	@Override
	protected final BlockState updateShape(BlockState state, Direction direction, BlockState neighborState,
										   LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
		// Passes the vanilla arguments in the newer order, adding a tick-access view built from
		// the same accessor and the accessor's random source.
		return this.updateShape(
				state,
				level,
				ScheduledTickAccess.of(level),
				pos,
				direction,
				neighborPos,
				neighborState,
				level.getRandom()
		);
	}

	protected BlockState updateShape(
			BlockState state,
			LevelReader level,
			ScheduledTickAccess tickAccess,
			BlockPos pos,
			Direction direction,
			BlockPos neighborPos,
			BlockState neighborState,
			RandomSource random
	) {
		// The downcast relies on the final override having passed a LevelAccessor. A direct call
		// that supplies some other LevelReader fails with ClassCastException.
		return super.updateShape(state, direction, neighborState, (LevelAccessor) level, pos, neighborPos);
	}

	@Override
	protected final void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos fromPos, boolean isMoving) {
		// The old value is kept and put back in finally. Nested updates on one thread therefore
		// each see their own source, and an exception cannot leave a stale position behind.
		BlockPos previous = BACKPORT$FROM.get();
		BACKPORT$FROM.set(fromPos);
		try {
			// This path never supplies an Orientation, so the overload always receives null here.
			this.neighborChanged(state, level, pos, neighborBlock, (Orientation) null, isMoving);
		} finally {
			BACKPORT$FROM.set(previous);
		}
	}

	// Carries the caller's fromPos to the Orientation overload, which has no such parameter.
	private static final ThreadLocal<BlockPos> BACKPORT$FROM = new ThreadLocal<>();

	protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, @Nullable Orientation orientation, boolean isMoving) {
		BlockPos from = BACKPORT$FROM.get();
		// When the thread-local is unset, for example when the overload is called directly, the
		// door's own position is used as the source.
		super.neighborChanged(state, level, pos, neighborBlock, from != null ? from : pos, isMoving);
	}

	@Override
	protected final void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
		// Supplies an applier that acts on the entity at once, and marks the contact as precise.
		this.entityInside(state, level, pos, entity, InsideBlockEffectApplier.immediate(entity), true);
	}

	protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity, InsideBlockEffectApplier effectApplier, boolean precise) {
		super.entityInside(state, level, pos, entity);
	}

	@Override
	protected final void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
		// Only a change to a different block counts. Opening or closing the door keeps the same
		// block, so neither removal hook runs.
		boolean changed = !state.is(newState.getBlock());
		// The block entity, if it is a compat one, is told first, before vanilla onRemove runs.
		if (changed && level.getBlockEntity(pos) instanceof BlockEntityCompat be) be.preRemoveSideEffects(pos, state);
		super.onRemove(state, level, pos, newState, isMoving);
		// Runs after vanilla removal and is limited to server levels.
		if (changed && level instanceof ServerLevel server) affectNeighborsAfterRemoval(state, server, pos, isMoving);
	}

	/**
	 * No-op unless a subclass adds neighbor effects after removal.
	 */
	protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean isMoving) {
	}

	@Override
	protected final int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos) {
		// No querying side is available, so null is passed as the direction.
		return this.getAnalogOutputSignal(state, level, pos, (Direction) null);
	}

	protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos, @Nullable Direction direction) {
		return super.getAnalogOutputSignal(state, level, pos);
	}

	@Override
	protected final boolean propagatesSkylightDown(BlockState state, BlockGetter world, BlockPos pos) {
		return this.propagatesSkylightDown(state);
	}

	protected boolean propagatesSkylightDown(BlockState state) {
		// World and position are discarded. The default asks vanilla with an empty getter at the
		// origin, so the result cannot depend on surrounding blocks.
		return super.propagatesSkylightDown(state, EmptyBlockGetter.INSTANCE, BlockPos.ZERO);
	}

	@Override
	protected final void onExplosionHit(BlockState state, Level level, BlockPos pos, Explosion explosion, BiConsumer<ItemStack, BlockPos> callback) {
		// Only a ServerLevel reaches the overload. Other levels call vanilla directly.
		if (level instanceof ServerLevel serverWorld) {
			this.onExplosionHit(state, serverWorld, pos, explosion, callback);
		} else {
			super.onExplosionHit(state, level, pos, explosion, callback);
		}
	}

	protected void onExplosionHit(BlockState state, ServerLevel world, BlockPos pos, Explosion explosion, BiConsumer<ItemStack, BlockPos> dropConsumer) {
		super.onExplosionHit(state, world, pos, explosion, dropConsumer);
	}

	@Override
	public final void wasExploded(Level level, BlockPos pos, Explosion explosion) {
		// Client-side calls do nothing: neither the overload nor vanilla wasExploded runs.
		if (level instanceof ServerLevel serverWorld) {
			this.wasExploded(serverWorld, pos, explosion);
		}
	}

	public void wasExploded(ServerLevel world, BlockPos pos, Explosion explosion) {
		super.wasExploded(world, pos, explosion);
	}

	@Override
	public final ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state) {
		// Because vanilla passes no data flag, includeData is always false on this path.
		return this.getCloneItemStack(level, pos, state, false);
	}

	protected ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state, boolean includeData) {
		return super.getCloneItemStack(level, pos, state);
	}

	@Override
	public final void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> list, TooltipFlag options) {
		// Wraps the vanilla tooltip list as a consumer and adds the default display setting.
		this.appendHoverText(stack, context, TooltipDisplay.DEFAULT, list::add, options);
	}

	public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay tooltipDisplay, Consumer<Component> textConsumer, TooltipFlag options) {
		// Vanilla lines are buffered in a fresh list and then replayed into the consumer in order,
		// bridging vanilla's list-based signature to the consumer-based overload.
		List<Component> list = new ArrayList<>();
		super.appendHoverText(stack, context, list, options);
		list.forEach(textConsumer);
	}

}
