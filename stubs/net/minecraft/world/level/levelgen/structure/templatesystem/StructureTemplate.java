// Stand-in for the game's net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate: only what ralvetix calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public class StructureTemplate {
    private Vec3i size = Vec3i.ZERO;
    private final List<StructureBlockInfo> blocks = new ArrayList<>();

    public Vec3i getSize() {
        return size;
    }

    // A structure file: its size, its palette of block names, and its blocks by position and palette index.
    public void load(HolderGetter<Block> blockGetter, CompoundTag tag) {
        ListTag sizeTag = (ListTag) tag.get("size");
        size = new Vec3i(((NumericTag) sizeTag.get(0)).getAsInt(), ((NumericTag) sizeTag.get(1)).getAsInt(), ((NumericTag) sizeTag.get(2)).getAsInt());
        List<BlockState> palette = new ArrayList<>();
        for (Tag entry : (ListTag) tag.get("palette"))
            palette.add(blockGetter.getOrThrow(ResourceKey.create(Registries.BLOCK, ResourceLocation.parse(((CompoundTag) entry).getString("Name")))).value().defaultBlockState());
        blocks.clear();
        for (Tag entry : (ListTag) tag.get("blocks")) {
            CompoundTag block = (CompoundTag) entry;
            ListTag pos = (ListTag) block.get("pos");
            blocks.add(new StructureBlockInfo(new BlockPos(((NumericTag) pos.get(0)).getAsInt(), ((NumericTag) pos.get(1)).getAsInt(), ((NumericTag) pos.get(2)).getAsInt()),
                    palette.get(block.getInt("state")), block.contains("nbt") ? block.getCompound("nbt") : null));
        }
    }

    // Places the blocks at pos + their offset, only those inside the settings' box when it has one.
    public boolean placeInWorld(ServerLevelAccessor level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings, RandomSource random, int flags) {
        boolean placed = false;
        for (StructureBlockInfo info : blocks) {
            // No rotation, mirror or processors apply here, and pivot, random and block nbt go
            // unused, unlike the game.
            BlockPos at = pos.offset(info.pos());
            if (settings.getBoundingBox() != null && !settings.getBoundingBox().isInside(at)) continue;
            placed |= level.setBlock(at, info.state(), flags);
        }
        return placed;
    }

    public record StructureBlockInfo(BlockPos pos, BlockState state, @Nullable CompoundTag nbt) {
    }
}
