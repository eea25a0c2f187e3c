// Stand-in for the game's net.minecraft.world.level.chunk.LevelChunk: only what ralvetix calls.
package net.minecraft.world.level.chunk;

import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.TickingBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public class LevelChunk extends ChunkAccess {
    final Level level;
    private final Map<BlockPos, Ticker> tickers = new java.util.HashMap<>();

    public LevelChunk(Level level, ChunkPos pos) {
        super(pos, level);
        this.level = level;
    }

    // Takes over the generated sections; runPostLoad adds the block entities once the chunk is stored.
    public LevelChunk(Level level, ProtoChunk proto) {
        this(level, proto.getPos());
        System.arraycopy(proto.getSections(), 0, sections, 0, sections.length);
        blockEntities.putAll(proto.blockEntities);
    }

    public void runPostLoad() {
        for (BlockEntity be : java.util.List.copyOf(blockEntities.values())) addAndRegisterBlockEntity(be);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int i = 0; i < sections.length; i++) {
            if (sections[i].hasOnlyAir()) continue;
            int baseY = getSectionYFromSectionIndex(i) << 4;
            for (int j = 0; j < 4096; j++) {
                pos.set(chunkPos.getMinBlockX() + (j & 15), baseY + (j >> 8), chunkPos.getMinBlockZ() + (j >> 4 & 15));
                if (sections[i].getBlockState(j & 15, j >> 8, j >> 4 & 15).hasBlockEntity()) getBlockEntity(pos, EntityCreationType.IMMEDIATE);
            }
        }
    }

    public Level getLevel() {
        return level;
    }

    @Nullable
    @Override
    public BlockState setBlockState(BlockPos pos, BlockState state, boolean movedByPiston) {
        int y = pos.getY();
        if (isOutsideBuildHeight(y)) return null;
        LevelChunkSection section = sections[getSectionIndex(y)];
        if (section.hasOnlyAir() && state.isAir()) return null;
        BlockState old = section.setBlockState(pos.getX(), y, pos.getZ(), state);
        if (old == state) return null;
        Block block = state.getBlock();
        if (!level.isClientSide()) {
            old.onRemove(level, pos, state, movedByPiston);
        } else if (!old.is(block) && old.hasBlockEntity()) {
            removeBlockEntity(pos);
        }
        if (!section.getBlockState(pos.getX(), y, pos.getZ()).is(block)) return null;
        if (!level.isClientSide()) state.onPlace(level, pos, old, movedByPiston);
        if (state.hasBlockEntity()) {
            BlockEntity be = blockEntities.get(pos);
            if (be != null && !be.getType().isValid(state)) {
                removeBlockEntity(pos);
                be = null;
            }
            if (be == null) {
                be = ((EntityBlock) block).newBlockEntity(pos.immutable(), state);
                if (be != null) addAndRegisterBlockEntity(be);
            } else {
                be.setBlockState(state);
            }
        }
        unsaved = true;
        return old;
    }

    @Nullable
    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return getBlockEntity(pos, EntityCreationType.CHECK);
    }

    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos, EntityCreationType creationType) {
        // A block entity already marked removed comes back as it is here, while the game removes
        // it from the map and returns null.
        BlockEntity be = blockEntities.get(pos);
        if (be == null && creationType == EntityCreationType.IMMEDIATE) {
            BlockState state = getBlockState(pos);
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                be = entityBlock.newBlockEntity(pos.immutable(), state);
                if (be != null) addAndRegisterBlockEntity(be);
            }
        }
        return be;
    }

    public void addAndRegisterBlockEntity(BlockEntity blockEntity) {
        setBlockEntity(blockEntity);
        if (blockEntities.get(blockEntity.getBlockPos()) != blockEntity) return;
        // A ticker is added here whether or not the chunk is in its level yet, while the game
        // registers one only when it is.
        tickers.computeIfAbsent(blockEntity.getBlockPos(), pos -> {
            Ticker ticker = new Ticker(pos);
            level.addBlockEntityTicker(ticker);
            return ticker;
        });
        blockEntity.onLoad();
    }

    @Override
    public void setBlockEntity(BlockEntity blockEntity) {
        BlockPos pos = blockEntity.getBlockPos();
        if (!getBlockState(pos).hasBlockEntity()) return;
        blockEntity.setLevel(level);
        blockEntity.clearRemoved();
        BlockEntity old = blockEntities.put(pos.immutable(), blockEntity);
        if (old != null && old != blockEntity) old.setRemoved();
    }

    @Override
    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.setRemoved();
    }

    // Ticks whatever block entity the chunk holds at its position, with the ticker its current state gives.
    private final class Ticker implements TickingBlockEntity {
        private final BlockPos pos;

        Ticker(BlockPos pos) {
            this.pos = pos;
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void tick() {
            // This asks the state for its ticker on every tick and, unlike the game, skips the
            // check that the level ticks blocks at this position.
            BlockEntity be = blockEntities.get(pos);
            if (be == null || be.isRemoved()) return;
            BlockState state = be.getBlockState();
            if (!be.getType().isValid(state)) return;
            BlockEntityTicker ticker = state.getTicker(level, (BlockEntityType) be.getType());
            if (ticker != null) ticker.tick(level, pos, state, be);
        }

        @Override
        public boolean isRemoved() {
            if (blockEntities.containsKey(pos)) return false;
            tickers.remove(pos);
            return true;
        }

        @Override
        public BlockPos getPos() {
            return pos;
        }

        @Override
        public String getType() {
            BlockEntity be = blockEntities.get(pos);
            return be == null ? "<null>" : String.valueOf(BlockEntityType.getKey(be.getType()));
        }
    }

    public enum EntityCreationType {
        IMMEDIATE,
        QUEUED,
        CHECK
    }
}
