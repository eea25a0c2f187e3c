// Stand-in for the game's net.minecraft.world.level.chunk.ProtoChunk: only what ralvetix calls.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import org.jetbrains.annotations.Nullable;

// A chunk being generated: writes go straight to the sections, without block callbacks.
public class ProtoChunk extends ChunkAccess {
    private volatile ChunkStatus status = ChunkStatus.EMPTY;

    public ProtoChunk(ChunkPos chunkPos, LevelHeightAccessor levelHeightAccessor) {
        super(chunkPos, levelHeightAccessor);
    }

    @Nullable
    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    @Nullable
    @Override
    public BlockState setBlockState(BlockPos pos, BlockState state, boolean movedByPiston) {
        int y = pos.getY();
        // Heights outside the build range give plain air here, where the game returns void air.
        if (isOutsideBuildHeight(y)) return net.minecraft.world.level.block.Blocks.AIR.defaultBlockState();
        // Only the section is written here, while the game's proto chunk also updates heightmaps
        // and light.
        return sections[getSectionIndex(y)].setBlockState(pos.getX(), y, pos.getZ(), state);
    }

    @Override
    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntities.put(blockEntity.getBlockPos(), blockEntity);
    }

    @Override
    public void removeBlockEntity(BlockPos pos) {
        blockEntities.remove(pos);
    }

    public void setPersistedStatus(ChunkStatus status) {
        this.status = status;
    }
}
