package com.ralvetix.blocks.machine;

import com.hbm.backport.InteractionResult;
import com.hbm.blocks.ITickingBlock;
import com.hbm.blocks.multiblock.MultiblockMaskTable;
import com.hbm.blocks.multiblock.MultiblockSurface;
import com.hbm.interfaces.ILookOverlay;
import com.hbm.util.BobMathUtil;
import com.ralvetix.blockentity.machine.BlockEntityMachineRocketAssembly;
import com.ralvetix.blocks.multiblock.SpaceMultiblockCore;
import com.ralvetix.dim.CelestialBody;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/// Rocket Assembly: a 9x9 deck around the core standing on corner legs, with a central
/// column, four corner pillars and platform layers raised up to the height reported by
/// {@link BlockEntityMachineRocketAssembly}. Every cell except the core carries a [#CELL]
/// chain pointing one step toward the core.
@SuppressWarnings("deprecation")
public class MachineRocketAssembly extends SpaceMultiblockCore implements ITickingBlock, ILookOverlay {

    /// The cell's link toward the core. [#CORE] marks the controller; every other value names
    /// the direction of the next cell on the way to it ([#step]), so a cell finds its core by
    /// following the chain ([#findClientCore]).
    public enum Chain implements net.minecraft.util.StringRepresentable {
        CORE("core", Direction.UP), UP("up", Direction.UP), DOWN("down", Direction.DOWN),
        NORTH("north", net.minecraft.core.Direction.NORTH), SOUTH("south", net.minecraft.core.Direction.SOUTH),
        WEST("west", net.minecraft.core.Direction.WEST), EAST("east", net.minecraft.core.Direction.EAST);
        private final String name;
        public final net.minecraft.core.Direction step;
        Chain(String name, net.minecraft.core.Direction step) { this.name = name; this.step = step; }
        public String getSerializedName() { return this.name; }
    }

    /// Which cell this is and where its chain leads.
    public static final EnumProperty<Chain> CELL = EnumProperty.create("cell", Chain.class);

    /**
     * Six extents taken by the shared multiblock base; their order and meaning are set there, so
     * this table must stay in step with RADIUS and the deck loops below.
     */
    private static final int[] DIMENSIONS = {0, 2, 4, 4, 4, 4};
    private static final int RADIUS = 4;

    public MachineRocketAssembly(Properties properties) {
        super(properties);
        // A freshly placed block is the controller; only cellStateFor hands out the other chain
        // values.
        registerDefaultState(defaultBlockState().setValue(CELL, Chain.CORE));
    }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(CELL);
    }

    @Override public int[] getDimensions() { return DIMENSIONS; }
    @Override public int getOffset() { return RADIUS; }
    @Override public int getHeightOffset() { return 2; }

    /// The 9x9 deck around the core, and L-shaped legs under each corner, two blocks deep.
    @Override protected void visitCells(BlockPos core, Direction facing, CellVisitor visitor) {
        final BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int x = -RADIUS; x <= RADIUS; x++)
            for (int z = -RADIUS; z <= RADIUS; z++)
                if (x != 0 || z != 0) visitor.cell(pos.setWithOffset(core, x, 0, z), 0);
        // The y == 0 pass does nothing because of the guard below, so legs fill only y = -2 and -1
        // under each corner.
        for (int y = -2; y <= 0; y++)
            for (int sx = -1; sx <= 1; sx += 2)
                for (int sz = -1; sz <= 1; sz += 2) {
                    if (y >= 0) continue;
                    visitor.cell(pos.setWithOffset(core, sx * RADIUS, y, sz * RADIUS), 0);
                    // Each leg is an L of three columns: the corner itself plus its neighbours one
                    // step in along x and along z, e.g. (4,4), (3,4) and (4,3).
                    visitor.cell(pos.setWithOffset(core, sx * (RADIUS - 1), y, sz * RADIUS), 0);
                    visitor.cell(pos.setWithOffset(core, sx * RADIUS, y, sz * (RADIUS - 1)), 0);
                }
    }

    @Override public boolean hasVariableFootprint() { return true; }

    public boolean usesSharedCells() {
        return false;
    }

    public boolean isCellState(BlockState state) { return state.getValue(CELL) != Chain.CORE; }

    @Override protected void visitPlacedCells(LevelAccessor level, BlockPos core, net.minecraft.core.Direction facing, CellVisitor visitor) {
        visitCells(core, facing, visitor);
        // Without an assembly block entity only the fixed deck and legs are visited, since the
        // raised height and platforms are unknown.
        if (!(level.getBlockEntity(core) instanceof BlockEntityMachineRocketAssembly vab)) return;
        visitRaised(core, vab.spireHeight(), vab.platforms(), visitor);
    }

    /// Teardown does not read the assembly: it visits every raised position up to the build limit.
    @Override protected void visitTeardownCells(LevelAccessor level, BlockPos core, net.minecraft.core.Direction facing, CellVisitor visitor) {
        visitCells(core, facing, visitor);
        // Height from the core up to the topmost buildable row; at or above that row top is zero
        // or less and nothing raised is visited.
        final int top = level.getMaxBuildHeight() - 1 - core.getY();
        // Every row from 1 to top is treated as a possible platform, so teardown reaches layers
        // whatever the assembly last reported.
        final int[] every = new int[top];
        for (int i = 0; i < top; i++) every[i] = i + 1;
        visitRaised(core, top, every, visitor);
    }

    /// Everything above the deck: the central column and the four corner pillars up to
    /// [height], plus a full 9x9 layer at each platform height, leaving out the column and
    /// pillar positions.
    public static void visitRaised(BlockPos core, int height, int[] platforms, CellVisitor visitor) {
        final BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // The column and four corner pillars share every row from 1 to height; height 0 or less
        // visits none of them.
        for (int y = 1; y <= height; y++) {
            visitor.cell(pos.setWithOffset(core, 0, y, 0), 0);
            for (int cx = -1; cx <= 1; cx += 2)
                for (int cz = -1; cz <= 1; cz += 2)
                    visitor.cell(pos.setWithOffset(core, cx * RADIUS, y, cz * RADIUS), 0);
        }
        for (final int y : platforms)
            for (int cx = -RADIUS; cx <= RADIUS; cx++)
                for (int cz = -RADIUS; cz <= RADIUS; cz++) {
                    if (cx == 0 && cz == 0) continue;
                    // Corner pillar positions are already visited by the pillar loop above, so
                    // platforms skip them as they skip the center column.
                    if (Math.abs(cx) == RADIUS && Math.abs(cz) == RADIUS) continue;
                    visitor.cell(pos.setWithOffset(core, cx, y, cz), 0);
                }
    }

    @Override protected BlockState cellStateFor(int cx, int lcy, int cz, net.minecraft.core.Direction facing, int flags) {
        // Cell offsets come relative to facing; converting them to world axes keeps each chain
        // step pointing in a world direction whatever way the machine faces.
        final int x = MultiblockMaskTable.worldX(cx, lcy, cz, facing);
        final int z = MultiblockMaskTable.worldZ(cx, lcy, cz, facing);
        return defaultBlockState().setValue(FACING, facing).setValue(CELL, chain(x, lcy, z));
    }

    /// One hop toward [#CORE]: legs below the deck step up, the raised column and pillars step
    /// down, and deck and platform cells step along x toward the center line, then along z.
    private static Chain chain(int x, int lcy, int z) {
        // Leg cells always step up; from y = -2 this passes y = -1 to the deck, which then leads
        // inward.
        if (lcy < 0) return Chain.UP;
        final boolean pillar = (x == 0 && z == 0) || (Math.abs(x) == RADIUS && Math.abs(z) == RADIUS);
        if (lcy > 0 && pillar) return Chain.DOWN;
        // Deck and platform cells close x first: from (3, y, 2) the chain goes west to (0, y, 2),
        // then north to (0, y, 0), then down the central column at y > 0.
        if (x != 0) return x > 0 ? Chain.WEST : Chain.EAST;
        // At x == 0 and z == 0 on the deck row this is never reached for a cell, since that
        // position is the core itself.
        return z > 0 ? Chain.NORTH : Chain.SOUTH;
    }

    /// Client-side core lookup: follow [#CELL] step by step until the [#CORE]. Returns null when
    /// the chain leaves this block, reaches a position that cannot be read without loading, or
    /// runs longer than the level height.
    public @Nullable BlockPos findClientCore(net.minecraft.world.level.BlockGetter level, BlockPos cell) {
        final BlockPos.MutableBlockPos pos = cell.mutable();
        // Bounds the walk so a looped or broken chain cannot spin forever; any valid chain is far
        // shorter than the level height.
        for (int steps = 0; steps <= level.getHeight() + 8; steps++) {
            // Checking loadability before reading keeps the client lookup from forcing chunk
            // loads.
            if (!canReadWithoutLoading(level, pos)) return null;
            final BlockState state = level.getBlockState(pos);
            // A chain that walks off into another block is not part of this structure.
            if (!state.is(this)) return null;
            final Chain chain = state.getValue(CELL);
            if (chain == Chain.CORE) return pos.immutable();
            pos.move(chain.step);
        }
        return null;
    }

    public boolean claimsCell(net.minecraft.world.level.BlockGetter level, BlockPos core, BlockPos cell, net.minecraft.core.Direction facing) {
        // A cell belongs to a core only if its own chain leads exactly there.
        return core.equals(findClientCore(level, cell));
    }

    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Only the core holds the assembly block entity; cells get none.
        return isCellState(state) ? null : new BlockEntityMachineRocketAssembly(pos, state);
    }

    /// Resolves any cell of the structure to its core.
    private static @Nullable BlockPos core(Level level, BlockPos pos) { return MultiblockSurface.coreOfAny(level, pos); }

    @Override protected InteractionResult useAtCore(BlockState coreState, Level level, BlockPos core, net.minecraft.world.entity.player.Player player, BlockHitResult hit) {
        // The assembly cannot be used in orbit; the look overlay shows the matching warning.
        if (CelestialBody.inOrbit(level)) return InteractionResult.PASS;
        final BlockPos resolved = core(level, core);
        if (resolved == null) return InteractionResult.PASS;
        // Interaction is redirected to the resolved core so clicking any cell acts on the
        // controller.
        return super.useAtCore(level.getBlockState(resolved), level, resolved, player, hit);
    }

    protected InteractionResult backport$useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, net.minecraft.world.entity.player.Player player, InteractionHand hand, BlockHitResult hit) {
        // Item use falls through to the empty-hand interaction.
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    @Override protected void removedAt(BlockState state, net.minecraft.server.level.ServerLevel level, BlockPos pos, boolean moved) {
        if (isCellState(state)) foldedCellRemoved(level, pos, moved);
        else super.removedAt(state, level, pos, moved);
    }

    @Override public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, net.minecraft.world.entity.player.Player player) {
        if (isCellState(state) && level instanceof net.minecraft.server.level.ServerLevel sl) {
            if (!player.getAbilities().instabuild && state.canHarvestBlock(level, pos, player)) {
                final BlockPos core = core(level, pos);
                // A cell broken by hand drops the core's resources, with the core's state and
                // block entity, at the broken cell's position; creative mode drops nothing.
                if (core != null) Block.dropResources(level.getBlockState(core), sl, pos, level.getBlockEntity(core), player, player.getMainHandItem());
            }
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override protected java.util.List<ItemStack> getDrops(BlockState state, net.minecraft.world.level.storage.loot.LootParams.Builder params) {
        // Cells drop nothing through loot, so a broken structure cannot yield items once per cell.
        return isCellState(state) ? java.util.List.of() : super.getDrops(state, params);
    }

    @Override protected void onExplosionHit(BlockState state, net.minecraft.server.level.ServerLevel level, BlockPos pos, net.minecraft.world.level.Explosion explosion, java.util.function.BiConsumer<ItemStack, BlockPos> onHit) {
        final BlockPos core = isCellState(state) ? core(level, pos) : pos;
        // A cell without a resolvable core is left alone.
        if (core == null) return;
        // An explosion hitting any cell is passed on as a hit on the core.
        super.onExplosionHit(level.getBlockState(core), level, core, explosion, onHit);
    }

    public @Nullable BlockPos rigidStructureCore(Level level, BlockPos member) {
        return core(level, member);
    }

    public void buildLookOverlay(Level level, BlockPos pos, LookInfo info) {
        if (!CelestialBody.inOrbit(level)) return;
        info.title(net.minecraft.network.chat.Component.translatable(getDescriptionId()), 0xffff00, 0x404000);
        info.line(net.minecraft.network.chat.Component.literal("! ! ! ").append(net.minecraft.network.chat.Component.translatable("atmosphere.yesOrbit")).append(" ! ! !"), BobMathUtil.getBlink() ? 0xff0000 : 0xffff00);
    }
}
