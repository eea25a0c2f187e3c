// Stand-in for the base mod's com.hbm.world.gen.nbt.MultiblockAssemblyProcessor: only what ralvetix calls.
package com.hbm.world.gen.nbt;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

// Runs over a placed template's blocks once they are processed, where multiblock machines get assembled.
public class MultiblockAssemblyProcessor {
    public List<StructureTemplate.StructureBlockInfo> finalizeProcessing(ServerLevelAccessor level, BlockPos offset,
            BlockPos pos, List<StructureTemplate.StructureBlockInfo> original, List<StructureTemplate.StructureBlockInfo> processed) {
        return processed;
    }
}
