/*
 * Multiblock rocket launch pad in which one core block owns a BlockEntityLaunchPadRocket and every
 * other member is this same block with a non-core CELL value. Members come from three body boxes
 * and the fuel input cells, plus a tower and top walkway whose height the placed pad's block
 * entity reports; teardown visits every tower height the level could hold. Each member's CELL
 * names one step toward the core, so findClientCore can walk the chain from any member. Use,
 * breaking, drops, blasts and the look overlay all resolve the core first and act on it.
 */
package com.ralvetix.blocks.bomb;

import com.hbm.backport.InteractionResult;
import com.hbm.blocks.ClimbBox;
import com.hbm.blocks.ITickingBlock;
import com.hbm.blocks.multiblock.MultiblockHandlerXR;
import com.hbm.blocks.multiblock.MultiblockMaskTable;
import com.hbm.blocks.multiblock.MultiblockSurface;
import com.hbm.capability.ICapabilityBlock;
import com.hbm.capability.MachineCaps;
import com.hbm.interfaces.ILookOverlay;
import com.hbm.inventory.fluid.NTMFluidProperties;
import com.hbm.inventory.fluid.tank.FluidTankNTM;
import com.hbm.items.ModItems;
import com.hbm.util.BobMathUtil;
import com.ralvetix.blockentity.bomb.BlockEntityLaunchPadRocket;
import com.ralvetix.blocks.RocketryBlocksSpace;
import com.ralvetix.blocks.multiblock.SpaceMultiblockCore;
import com.ralvetix.dim.CelestialBody;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

public class LaunchPadRocket extends SpaceMultiblockCore implements ITickingBlock, ILookOverlay, ICapabilityBlock, ClimbBox
{
	/**
	 * Stored on every member: CORE marks the single block that holds the block entity, and the
	 * other values give the step toward it.
	 */
	public static final EnumProperty<Cell> CELL = EnumProperty.create("cell", Cell.class);

	private static final int[] DIMENSIONS = {2, 0, 7, 6, 6, 6};
	private static final int[] BODY = {2, 0, 6, 6, 4, 4};
	private static final int[] BODY_BACK = {2, 0, 4, 0, 6, 6};
	private static final int[] BODY_FRONT = {2, 0, 0, 4, 6, 6};
	private static final int OFFSET = 6;
	/**
	 * Local {x, z} columns of the tower, stacked from layer 3 upward; isTower tests membership, so
	 * chain turns these cells into DOWN or LADDER.
	 */
	private static final int[][] TOWER = {
			{2, -4}, {2, -5}, {2, -6}, {3, -4}, {4, -4}, {3, -6}, {4, -6}
	};
	/**
	 * LADDER_X with LADDER_Z is the tower column {2, -5} that becomes the ladder; SIDE_LADDER_X
	 * with LADDER_Z is the short ladder below layer 3.
	 */
	private static final int LADDER_X = 2;
	private static final int SIDE_LADDER_X = 6;
	private static final int LADDER_Z = -5;
	/**
	 * Ladder hitbox in block-local coordinates, used as is for the default facing and rotated
	 * about the block centre for the others; it reaches 0.25 past the block's x edge.
	 */
	private static final AABB LADDER = new AABB(0.75, 0, 0.25, 1.25, 1, 0.75);

	public LaunchPadRocket(BlockBehaviour.Properties properties)
	{
		super(properties);
		this.registerDefaultState(this.defaultBlockState().setValue(CELL, Cell.CORE));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder)
	{
		super.createBlockStateDefinition(builder);
		builder.add(CELL);
	}

	@Override
	public int[] getDimensions()
	{
		return DIMENSIONS;
	}

	@Override
	public int getOffset()
	{
		return OFFSET;
	}

	@Override
	protected void visitCells(BlockPos core, Direction facing, CellVisitor visitor)
	{
		MultiblockHandlerXR.visitBox(core, BODY, facing, visitor);
		MultiblockHandlerXR.visitBox(core.relative(facing, -2), BODY_BACK, facing, visitor);
		MultiblockHandlerXR.visitBox(core.relative(facing, 2), BODY_FRONT, facing, visitor);
		// Bit of the side opposite facing, e.g. facing NORTH gives SOUTH, data value 3, so face =
		// 8; every input cell is visited with this mask.
		int face = 1 << facing.getOpposite().get3DDataValue();
		visitInputs(core, facing, pos -> visitor.cell(pos, face));
	}

	@Override
	protected void visitPassiveCells(BlockPos core, Direction facing, PassiveCellVisitor visitor)
	{
		visitInputs(core, facing, pos -> visitor.passiveCell(pos, 63, 7));
	}

	private static void visitInputs(BlockPos core, Direction facing, Consumer<BlockPos> input)
	{
		// Visits 13 input positions: a 4-wide, 3-high wall at local x 1 to 4, y 0 to 2, z -7, plus
		// one cell at x -3, y 0, z -7.
		for(int ox = 1; ox < 5; ox++)
			for(int oy = 0; oy < 3; oy++) input.accept(at(core, facing, ox, oy, -7));
		input.accept(at(core, facing, -3, 0, -7));
	}

	private static BlockPos at(BlockPos core, Direction facing, int lx, int ly, int lz)
	{
		return core.offset(MultiblockMaskTable.worldX(lx, ly, lz, facing),
				ly,
				MultiblockMaskTable.worldZ(lx, ly, lz, facing));
	}

	@Override
	public boolean hasVariableFootprint()
	{
		return true;
	}

	@Override
	public boolean usesSharedCells()
	{
		return false;
	}

	@Override
	public boolean isCellState(BlockState state)
	{
		// Any value other than CORE marks a member cell; block entity creation, drops, removal and
		// blast handling all branch on this.
		return state.getValue(CELL) != Cell.CORE;
	}

	@Override
	protected void visitPlacedCells(LevelAccessor level, BlockPos core, Direction facing, CellVisitor visitor)
	{
		visitCells(core, facing, visitor);
		// The tower is added only when the core's block entity is present, using the height it
		// reports and the level's top buildable y as the ceiling.
		if(level.getBlockEntity(core) instanceof BlockEntityLaunchPadRocket pad)
			visitTower(core, facing, pad.towerHeight(), level.getMaxBuildHeight() - 1, visitor);
	}

	@Override
	protected void visitTeardownCells(LevelAccessor level, BlockPos core, Direction facing, CellVisitor visitor)
	{
		visitCells(core, facing, visitor);
		// Teardown ignores the block entity: it visits a walkway for every height from 9 up to the
		// highest that fits, then the full-height tower, so members from any earlier tower height
		// are reached. E.g. a core at y 64 with max build height 320 puts walkways at y 75 to 319.
		for(int height = 9; height + 2 <= level.getMaxBuildHeight() - 1 - core.getY(); height++)
			visitWalkway(core, facing, height, level.getMaxBuildHeight() - 1, visitor);
		visitTower(core, facing,
				level.getMaxBuildHeight() - 1 - core.getY(),
				level.getMaxBuildHeight() - 1,
				visitor);
	}

	public static void visitTower(BlockPos core, Direction facing, int height, int maxY, CellVisitor visitor)
	{
		if(height <= 8) return;
		// Stacks height layers from local y 3 with all seven columns and stops at maxY; e.g.
		// height 10 gives layers 3 to 12, 70 cells, and the walkway sits on layer 12.
		for(int oy = 3; oy < height + 3 && core.getY() + oy <= maxY; oy++)
			for(int[] column : TOWER) visitor.cell(at(core, facing, column[0], oy, column[1]), 0);
		visitWalkway(core, facing, height, maxY, visitor);
	}

	private static void visitWalkway(BlockPos core, Direction facing, int height, int maxY, CellVisitor visitor)
	{
		int oy = height + 2;
		if(core.getY() + oy > maxY) return;
		// One cell at local (2, -3) beside the tower, then a 3-wide strip at x -1 to 1, z -1 to
		// -6, so 19 cells in all.
		visitor.cell(at(core, facing, LADDER_X, oy, LADDER_Z + 2), 0);
		for(int k = 1; k <= 6; k++)
			for(int x = -1; x <= 1; x++)
				visitor.cell(at(core, facing, x, oy, -k), 0);
	}

	@Override
	protected BlockState cellStateFor(int lx, int ly, int lz, Direction facing, int shapeId)
	{
		return this.defaultBlockState().setValue(FACING, facing).setValue(CELL, chain(lx, ly, lz));
	}

	// each cell points one step along the path back to the core
	private static Cell chain(int x, int y, int z)
	{
		// From layer 3 up, tower columns step DOWN except the ladder column. Walkway cells step
		// FORWARD or BACKWARD along z, and the row at z -4 steps COUNTER; e.g. (0, 12, -2) gives
		// BACKWARD and (0, 12, -4) gives COUNTER.
		if(y >= 3)
		{
			if(isTower(x, z)) return x == LADDER_X && z == LADDER_Z ? Cell.LADDER : Cell.DOWN;
			if(z == LADDER_Z + 1) return Cell.COUNTER;
			return z < LADDER_Z + 1 ? Cell.FORWARD : Cell.BACKWARD;
		}
		if(x == SIDE_LADDER_X && z == LADDER_Z) return y > 0 ? Cell.LADDER : Cell.LADDER_CLOCKWISE;
		if(y > 0) return Cell.DOWN;
		// On the ground layer the input row at z -7 steps FORWARD before any x test, so (3, 0, -7)
		// gives FORWARD, while (3, 0, -2) gives CLOCKWISE and (0, 0, 3) gives BACKWARD.
		if(z == -7) return Cell.FORWARD;
		if(x != 0) return x > 0 ? Cell.CLOCKWISE : Cell.COUNTER;
		return z > 0 ? Cell.BACKWARD : Cell.FORWARD;
	}

	private static boolean isTower(int x, int z)
	{
		for(int[] column : TOWER) if(column[0] == x && column[1] == z) return true;
		return false;
	}

	@Nullable
	@Override
	public BlockPos findClientCore(BlockGetter level, BlockPos cell)
	{
		BlockPos.MutableBlockPos pos = cell.mutable();
		// Walks the CELL chain from the member; the bound of level height plus 24 steps ends the
		// walk on a cycle instead of looping forever.
		for(int steps = 0; steps <= level.getHeight() + 24; steps++)
		{
			// Returns null on an unloaded position or a block of another kind, so the walk never
			// loads chunks or crosses into a different structure.
			if(!canReadWithoutLoading(level, pos)) return null;
			BlockState state = level.getBlockState(pos);
			if(!state.is(this)) return null;
			Cell chain = state.getValue(CELL);
			if(chain == Cell.CORE) return pos.immutable();
			pos.move(chain.step(state.getValue(FACING)));
		}
		return null;
	}

	@Override
	public boolean claimsCell(BlockGetter level, BlockPos core, BlockPos cell, Direction facing)
	{
		return core.equals(findClientCore(level, cell));
	}

	@Nullable
	@Override
	public AABB climbBox(BlockState state)
	{
		if(!state.getValue(CELL).ladder) return null;
		Direction facing = state.getValue(FACING);
		// Rotates both corners about the block centre and re-sorts them with min and max, since
		// rotation can swap them. E.g. NORTH gives x -0.25 to 0.25 and z 0.25 to 0.75.
		double x0 = rotatedX(LADDER.minX, LADDER.minZ, facing);
		double z0 = rotatedZ(LADDER.minX, LADDER.minZ, facing);
		double x1 = rotatedX(LADDER.maxX, LADDER.maxZ, facing);
		double z1 = rotatedZ(LADDER.maxX, LADDER.maxZ, facing);
		return new AABB(Math.min(x0, x1), LADDER.minY, Math.min(z0, z1), Math.max(x0, x1), LADDER.maxY, Math.max(z0, z1));
	}

	private static double rotatedX(double x, double z, Direction facing)
	{
		double lx = x - 0.5, lz = z - 0.5;
		// Quarter-turn rotation of the centred offset: NORTH negates both axes, WEST and EAST swap
		// the axes with one sign flip, and every other facing leaves it unchanged.
		return 0.5 + switch(facing)
		{
			case WEST -> -lz;
			case NORTH -> -lx;
			case EAST -> lz;
			default -> lx;
		};
	}

	private static double rotatedZ(double x, double z, Direction facing)
	{
		double lx = x - 0.5, lz = z - 0.5;
		return 0.5 + switch(facing)
		{
			case WEST -> lx;
			case NORTH -> -lz;
			case EAST -> -lx;
			default -> lz;
		};
	}

	@Nullable
	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state)
	{
		return isCellState(state) ? null : new BlockEntityLaunchPadRocket(pos, state);
	}

	@Nullable
	private static BlockPos core(Level level, BlockPos pos)
	{
		return MultiblockSurface.coreOfAny(level, pos);
	}

	@Override
	protected InteractionResult useAtCore(BlockState coreState, Level level, BlockPos core, Player player, BlockHitResult hit)
	{
		if(CelestialBody.inOrbit(level)) return InteractionResult.PASS;
		// resolve the actual core before delegating
		BlockPos resolved = core(level, core);
		if(resolved == null) return InteractionResult.PASS;
		return super.useAtCore(level.getBlockState(resolved), level, resolved, player, hit);
	}

	protected InteractionResult backport$useItemOn(ItemStack held, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit)
	{
		return InteractionResult.TRY_WITH_EMPTY_HAND;
	}

	@Override
	protected void removedAt(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston)
	{
		if(isCellState(state)) foldedCellRemoved(level, pos, movedByPiston);
		else super.removedAt(state, level, pos, movedByPiston);
	}

	// breaking a cell drops the core's resources
	@Override
	public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player)
	{
		// Only on the server, outside creative and when the player can harvest the block, it drops
		// the core's loot at the broken member's position, using the core's block entity.
		if(isCellState(state) && level instanceof ServerLevel server &&
				(!player.getAbilities().instabuild && state.canHarvestBlock(level, pos, player)))
		{
			BlockPos core = core(level, pos);
			if(core != null) Block.dropResources(level.getBlockState(core), server, pos, level.getBlockEntity(core), player, player.getMainHandItem());
		}
		return super.playerWillDestroy(level, pos, state, player);
	}

	// cells drop nothing; only the core drops
	@Override
	protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params)
	{
		return isCellState(state) ? List.of() : super.getDrops(state, params);
	}

	// a blast that reaches any cell is a blast on the structure, redirected to the core
	@Override
	protected void onExplosionHit(BlockState state, ServerLevel level, BlockPos pos, Explosion explosion, BiConsumer<ItemStack, BlockPos> onHit)
	{
		BlockPos core = isCellState(state) ? core(level, pos) : pos;
		if(core == null) return;
		super.onExplosionHit(level.getBlockState(core), level, core, explosion, onHit);
	}

	@Override
	@Nullable
	public BlockPos rigidStructureCore(Level level, BlockPos member)
	{
		return core(level, member);
	}

	@Override
	public MachineCaps caps()
	{
		return MachineCaps.of(RocketryBlocksSpace.LAUNCH_PAD_ROCKET_BE).powerIn().fluidIn().items().fe();
	}

	@Override
	public void buildLookOverlay(Level level, BlockPos pos, ILookOverlay.LookInfo info)
	{
		Component title = Component.translatable(this.getDescriptionId());
		// In orbit only the title and a warning line show, blinking between red and yellow via
		// getBlink; fuel is never listed.
		if(CelestialBody.inOrbit(level))
		{
			info.title(title, 0xFFFF00, 0x404000);
			info.line(Component.literal("! ! ! ").append(Component.translatable("atmosphere.yesOrbit")).append(" ! ! !"),
					BobMathUtil.getBlink() ? 0xFF0000 : 0xFFFF00);
			return;
		}
		BlockPos core = core(level, pos);
		// Fuel lines need a resolved core whose pad holds a rocket, and appear only for blocks at
		// most 2 above the core; e.g. with the core at y 64, a block at y 67 shows nothing.
		if(core == null || !(level.getBlockEntity(core) instanceof BlockEntityLaunchPadRocket pad)) return;
		if(pad.rocket == null) return;
		if(pos.getY() - core.getY() > 2) return;

		info.line(Component.translatable("overlay.ralvetix.launchPadRocket.fuels"));
		// Counts lines after the header; if no typed tank or solid fuel adds one, the method
		// returns before setting a title and only the header remains.
		int before = info.size();
		for(FluidTankNTM tank : pad.tanks)
			if(tank.getTankType() != null) info.line(Component.literal("-> ").withStyle(ChatFormatting.GREEN)
					.append(Component.translatable("overlay.ralvetix.launchPadRocket.tank",
					NTMFluidProperties.getDisplayName(tank.getTankType()),
					tank.getFill(),
					tank.getMaxFill()).withStyle(ChatFormatting.WHITE)));
		if(pad.solidMax > 0) info.line(Component.literal("-> ").withStyle(ChatFormatting.GREEN)
				.append(Component.translatable("overlay.ralvetix.launchPadRocket.solid",
						ModItems.ROCKET_FUEL.get().getDefaultInstance().getHoverName(),
						pad.solidLevel,
						pad.solidMax).withStyle(ChatFormatting.WHITE)));
		if(info.size() == before) return;
		info.title(title, 0xFFFF00, 0x404000);
	}

	private enum Turn { NONE, DOWN, FORWARD, BACKWARD, CLOCKWISE, COUNTER }

	/**
	 * The serialized name is what the blockstate stores; turn gives the step toward the core, and
	 * ladder marks the cells climbBox makes climbable.
	 */
	public enum Cell implements StringRepresentable
	{
		CORE("core", Turn.NONE, false),
		DOWN("down", Turn.DOWN, false),
		FORWARD("forward", Turn.FORWARD, false),
		BACKWARD("backward", Turn.BACKWARD, false),
		CLOCKWISE("clockwise", Turn.CLOCKWISE, false),
		COUNTER("counter", Turn.COUNTER, false),
		LADDER("ladder", Turn.DOWN, true),
		LADDER_CLOCKWISE("ladder_clockwise", Turn.CLOCKWISE, true);

		private final String name;
		private final Turn turn;
		public final boolean ladder;

		Cell(String name, Turn turn, boolean ladder)
		{
			this.name = name;
			this.turn = turn;
			this.ladder = ladder;
		}

		public Direction step(Direction facing)
		{
			// Directions are relative to the member's FACING, e.g. CLOCKWISE with facing NORTH
			// steps EAST; CORE throws, so callers must stop at the core first.
			return switch(turn)
			{
				case NONE -> throw new IllegalStateException("the core takes no step");
				case DOWN -> Direction.DOWN;
				case FORWARD -> facing;
				case BACKWARD -> facing.getOpposite();
				case CLOCKWISE -> facing.getClockWise();
				case COUNTER -> facing.getCounterClockWise();
			};
		}

		@Override
		public String getSerializedName()
		{
			return name;
		}
	}
}
