/*
 * Places one template, the Martian base, centred on the Duna world origin. A stub is produced only
 * when `isMartian()` holds, the generator is `ChunkProviderDuna`, the chunk is (0,0) and the
 * template loads. Every other case returns empty, so no base is generated.
 */
package com.ralvetix.dim.duna;

import com.hbm.world.structure.TemplateStructurePiece;
import com.ralvetix.dim.WorldTypeTeleport;
import com.mojang.serialization.MapCodec;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

public final class MartianBaseStructure extends Structure {
    public static final MapCodec<MartianBaseStructure> CODEC = simpleCodec(MartianBaseStructure::new);
    private static final ResourceLocation TEMPLATE = ResourceLocation.fromNamespaceAndPath("ralvetix", "duna_martian_base");

    public MartianBaseStructure(Structure.StructureSettings settings) {
        super(settings);
    }

    @Override
    protected Optional<Structure.GenerationStub> findGenerationPoint(Structure.GenerationContext context) {
        if (!WorldTypeTeleport.isMartian()) return Optional.empty();
        if (!(context.chunkGenerator() instanceof ChunkProviderDuna)) return Optional.empty();
        if (!context.chunkPos().equals(new ChunkPos(0, 0))) return Optional.empty();
        Optional<StructureTemplate> template = context.structureTemplateManager().get(TEMPLATE);
        if (template.isEmpty()) return Optional.empty();

        // The surface height is read at block (0,0) from the worldgen heightmap. Placing the
        // template at `y - 1` lowers it one block below that height.
        int y = context.chunkGenerator().getBaseHeight(0, 0, Heightmap.Types.WORLD_SURFACE_WG, context.heightAccessor(), context.randomState());
        Vec3i size = template.get().getSize();
        BlockPos pos = new BlockPos(0, y - 1, 0);
        // Shifts the corner by half the template size to centre it on (0,0). For example, a width
        // of 15 gives -15/2 = -7, because integer division truncates toward zero.
        BlockPos origin = pos.offset(-size.getX() / 2, 0, -size.getZ() / 2);
        // The stub position is the centre point, while the piece itself is anchored at the shifted
        // corner `origin`.
        return Optional.of(new Structure.GenerationStub(pos, builder -> builder.addPiece(new TemplateStructurePiece(
                MartianBaseTypes.PIECE.get(), TEMPLATE, template.get(), origin))));
    }

    @Override
    public StructureType<?> type() {
        return MartianBaseTypes.STRUCTURE.get();
    }
}
