// Stand-in for the base mod's com.hbm.blocks.multiblock.BlockMultiblockCore: only what ralvetix calls.
package com.hbm.blocks.multiblock;

import com.hbm.backport.InteractionResult;
import com.hbm.backport.compat.BlockCompat;
import com.hbm.blocks.ModBlocks;
import com.hbm.blocks.machine.BlockMachineBase;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.common.util.TriState;

import org.jspecify.annotations.Nullable;

public abstract class BlockMultiblockCore extends BlockCompat implements EntityBlock {
    public static final EnumProperty<Direction> FACING = EnumProperty.create("facing", Direction.class);
    private static final ThreadLocal<int[]> NO_TEARDOWN = ThreadLocal.withInitial(() -> new int[1]);

    private @Nullable MultiblockLayout layout;

    protected BlockMultiblockCore(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    public static Direction coreFacing(BlockState state) {
        return state.hasProperty(FACING) ? state.getValue(FACING) : Direction.NORTH;
    }

    public static boolean isCell(BlockState state) {
        return MultiblockSurface.isFoldedCell(state);
    }

    public static void withoutTeardown(Runnable action) {
        int[] depth = NO_TEARDOWN.get();
        depth[0]++;
        try {
            action.run();
        } finally {
            depth[0]--;
        }
    }

    public static @Nullable LevelChunk readableChunk(ServerLevel level, int x, int z) {
        return (LevelChunk) (Object) level.getChunkSource().getChunk(x >> 4, z >> 4, ChunkStatus.FULL, false);
    }

    protected static boolean canReadWithoutLoading(BlockGetter level, BlockPos pos) {
        return !(level instanceof Level l) || l.isLoaded(pos);
    }

    protected abstract MultiblockLayout runtimeLayout(int declaredCaps);

    private MultiblockLayout layout() {
        if (layout == null) layout = runtimeLayout(0);
        return layout;
    }

    public MultiblockLayout.Placement placement() {
        return layout().placement();
    }

    public MultiblockLayout.Footprint footprint(Direction facing) {
        return layout().footprint(facing);
    }

    int shapeId(int lx, int ly, int lz, Direction facing) {
        return layout().shapeId(lx, ly, lz, facing);
    }

    public boolean placementClear(Level level, BlockPos core, Direction dir) {
        return layout().fits(level, core, dir, core);
    }

    // The cells around the core as one shape relative to it.
    public VoxelShape placementOutline(Direction dir) {
        VoxelShape shape = Shapes.block();
        for (long offset : footprint(dir).cells())
            shape = Shapes.or(shape, Shapes.block().move(BlockPos.getX(offset), BlockPos.getY(offset), BlockPos.getZ(offset)));
        return shape;
    }

    // Further preview boxes, six corner values each.
    public List<VoxelShape> placementExtraOutlines(Direction dir) {
        double[] e = placement().previewExtras();
        List<VoxelShape> out = new ArrayList<>();
        for (int i = 0; i + 5 < e.length; i += 6) out.add(Shapes.box(e[i], e[i + 1], e[i + 2], e[i + 3], e[i + 4], e[i + 5]));
        return out;
    }

    public List<BlockPos> rigidStructureBlocks(Level level, BlockPos core) {
        List<BlockPos> blocks = new ArrayList<>(List.of(core));
        visitTeardownCells(level, core, coreFacing(level.getBlockState(core)), blocks::add);
        return blocks;
    }

    public Direction getDirModified(Direction dir) {
        return dir;
    }

    public float placementYawSpan() {
        return 360.0F;
    }

    public boolean hasVariableFootprint() {
        return false;
    }

    public boolean usesSharedCells() {
        return true;
    }

    public boolean isCellState(BlockState state) {
        return false;
    }

    public int passiveCoreMask() {
        return 0;
    }

    public int passiveCoreDomains(int declaredCaps) {
        return 0;
    }

    public SoundType cellSoundType() {
        return SoundType.METAL;
    }

    protected BlockMultiblockCell.Sound cellSound() {
        return BlockMultiblockCell.Sound.of(cellSoundType());
    }

    protected boolean cellsSealRadiation() {
        return false;
    }

    protected BlockState cellStateFor(int lx, int ly, int lz, Direction facing, int shapeId) {
        return ModBlocks.MULTIBLOCK_CELL.get().defaultBlockState()
                .setValue(BlockMultiblockCell.SOUND, cellSound())
                .setValue(BlockMultiblockCell.SEALED, cellsSealRadiation());
    }

    protected void visitPlacedCells(LevelAccessor level, BlockPos core, Direction facing, FootprintVisitor visitor) {
        footprint(facing).visit(core, visitor::cell);
    }

    protected void visitTeardownCells(LevelAccessor level, BlockPos core, Direction facing, FootprintVisitor visitor) {
        footprint(facing).visit(core, visitor::cell);
    }

    public void fillSpace(LevelAccessor level, BlockPos core, Direction dir) {
        visitPlacedCells(level, core, dir, pos -> {
            if (pos.equals(core)) return;
            BlockPos local = local(core, pos, dir);
            int lx = local.getX(), ly = local.getY(), lz = local.getZ();
            level.setBlock(pos, cellStateFor(lx, ly, lz, dir, MultiblockCellShapes.idAt(this, lx, ly, lz, dir)), Block.UPDATE_ALL);
            if (level instanceof ServerLevel server) MultiblockSurface.record(server, pos, core);
        });
    }

    // Back from a world position to its SOUTH-local offset from the core: the inverse rotation swaps EAST and WEST.
    private static BlockPos local(BlockPos core, BlockPos pos, Direction dir) {
        Direction inv = dir.getAxis() == Direction.Axis.X ? dir.getOpposite() : dir;
        int dx = pos.getX() - core.getX(), ly = pos.getY() - core.getY(), dz = pos.getZ() - core.getZ();
        return new BlockPos(MultiblockMaskTable.worldX(dx, ly, dz, inv), ly, MultiblockMaskTable.worldZ(dx, ly, dz, inv));
    }

    // A part of a multiblock (its core or a cell) that the layout marks as plant soil holds the plant on it.
    static TriState plantSoil(BlockGetter level, BlockPos pos) {
        BlockPos core = level instanceof Level l ? MultiblockSurface.coreOfAny(l, pos) : null;
        if (core == null || !(level.getBlockState(core).getBlock() instanceof BlockMultiblockCore block)) return TriState.DEFAULT;
        Direction dir = coreFacing(level.getBlockState(core));
        BlockPos local = local(core, pos, dir);
        return (block.layout().table(dir).flags(local.getX(), local.getY(), local.getZ()) & 2) != 0 ? TriState.TRUE : TriState.DEFAULT;
    }

    @Override
    public TriState canSustainPlant(BlockState state, BlockGetter level, BlockPos soil, Direction facing, BlockState plant) {
        return plantSoil(level, soil);
    }

    // The cells of the built multiblock at core that are its fluid ports, each with the world side it is open on.
    public void visitFluidPorts(Level level, BlockPos core, BiConsumer<BlockPos, Direction> visitor) {
        Direction dir = coreFacing(level.getBlockState(core));
        layout().table(dir).forEachPort(2, (lx, ly, lz, faces) -> {
            BlockPos cell = core.offset(MultiblockMaskTable.worldX(lx, ly, lz, dir), ly, MultiblockMaskTable.worldZ(lx, ly, lz, dir));
            if (!core.equals(MultiblockSurface.coreOfAny(level, cell))) return;
            for (Direction face : Direction.values()) {
                int x = face.getStepX(), y = face.getStepY(), z = face.getStepZ();
                if ((faces & 1 << face.ordinal()) != 0)
                    visitor.accept(cell, Direction.getNearest(MultiblockMaskTable.worldX(x, y, z, dir), y, MultiblockMaskTable.worldZ(x, y, z, dir)));
            }
        });
    }

    protected void claimCells(ServerLevel level, BlockPos core, List<BlockPos> cells, int flags) {
        for (BlockPos cell : cells) MultiblockSurface.record(level, cell, core);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        if (level.isClientSide() || placer == null) return;
        Direction facing = Direction.fromYRot(placer.getYRot()).getOpposite();
        Direction dir = getDirModified(facing);
        MultiblockLayout.Placement placement = placement();
        BlockPos core = pos.relative(facing, -placement.offset()).above(placement.heightOffset());
        if (!layout().fits(level, core, dir, pos) || !core.equals(pos) && !level.getBlockState(core).canBeReplaced()) {
            level.removeBlock(pos, false);
            return;
        }
        if (!core.equals(pos)) withoutTeardown(() -> level.removeBlock(pos, false));
        level.setBlock(core, state.setValue(FACING, dir), Block.UPDATE_ALL);
        fillSpace(level, core, dir);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        super.onRemove(state, level, pos, newState, moved);
        if (!state.is(newState.getBlock()) && level instanceof ServerLevel server) removedAt(state, server, pos, moved);
    }

    protected void removedAt(BlockState state, ServerLevel level, BlockPos pos, boolean moved) {
        if (NO_TEARDOWN.get()[0] > 0) return;
        withoutTeardown(() -> visitTeardownCells(level, pos, coreFacing(state), cell -> {
            if (!cell.equals(pos) && MultiblockSurface.recordedCorePacked(level, cell.getX(), cell.getY(), cell.getZ()) == pos.asLong()) {
                MultiblockSurface.forget(level, cell);
                level.removeBlock(cell, false);
            }
        }));
    }

    protected void foldedCellRemoved(ServerLevel level, BlockPos pos, boolean moved) {
        if (NO_TEARDOWN.get()[0] > 0) return;
        BlockPos core = findClientCore(level, pos);
        if (core != null && !core.equals(pos)) level.removeBlock(core, false);
    }

    protected static @Nullable FoldedOwner ownerOf(Level level, BlockPos pos) {
        BlockPos core = MultiblockSurface.coreOfAny(level, pos);
        return core == null ? null : new FoldedOwner(core, level.getBlockState(core));
    }

    public @Nullable BlockPos findClientCore(BlockGetter level, BlockPos cell) {
        return null;
    }

    public boolean claimsCell(BlockGetter level, BlockPos core, BlockPos cell, Direction facing) {
        return false;
    }

    public @Nullable BlockPos rigidStructureCore(Level level, BlockPos member) {
        return MultiblockSurface.coreOfAny(level, member);
    }

    public void reindexLoadedCells(ServerLevel level, BlockPos core) {
        visitTeardownCells(level, core, coreFacing(level.getBlockState(core)), cell -> {
            if (!cell.equals(core) && isCell(level.getBlockState(cell))) MultiblockSurface.record(level, cell, core);
        });
    }

    protected InteractionResult useAtCore(BlockState state, Level level, BlockPos core, Player player, BlockHitResult hit) {
        return BlockMachineBase.openMenu(level, core, player);
    }

    protected InteractionResult useItemOnAtCore(ItemStack stack, BlockState state, Level level, BlockPos core, Player player,
            InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    @Override
    protected InteractionResult backport$useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        BlockPos core = MultiblockSurface.coreOfAny(level, pos);
        return core == null ? InteractionResult.PASS : useAtCore(level.getBlockState(core), level, core, player, hit);
    }

    @Override
    protected InteractionResult backport$useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        BlockPos core = MultiblockSurface.coreOfAny(level, pos);
        if (core == null) return InteractionResult.PASS;
        return stack.isEmpty() ? InteractionResult.TRY_WITH_EMPTY_HAND : useItemOnAtCore(stack, level.getBlockState(core), level, core, player, hand, hit);
    }

    @FunctionalInterface
    public interface FootprintVisitor {
        void cell(BlockPos pos);
    }

    public record FoldedOwner(BlockPos pos, BlockState state) {}
}
