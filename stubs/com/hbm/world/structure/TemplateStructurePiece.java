// Stand-in for the base mod's com.hbm.world.structure.TemplateStructurePiece: only what ralvetix calls.
package com.hbm.world.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

// A structure piece that is one saved template placed at an origin.
public class TemplateStructurePiece extends StructurePiece {
    private final ResourceLocation templateId;
    private final BlockPos origin;

    public TemplateStructurePiece(StructurePieceType type, ResourceLocation templateId, StructureTemplate template, BlockPos origin) {
        super(type, 0, box(origin, template.getSize()));
        this.templateId = templateId;
        this.origin = origin;
    }

    public TemplateStructurePiece(StructurePieceType type, StructurePieceSerializationContext context, CompoundTag tag) {
        super(type, tag);
        this.templateId = ResourceLocation.parse(tag.getString("Template"));
        this.origin = new BlockPos(tag.getInt("TX"), tag.getInt("TY"), tag.getInt("TZ"));
    }

    private static BoundingBox box(BlockPos origin, Vec3i size) {
        return new BoundingBox(origin.getX(), origin.getY(), origin.getZ(), origin.getX() + size.getX() - 1,
                origin.getY() + size.getY() - 1, origin.getZ() + size.getZ() - 1);
    }

    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
        tag.putString("Template", templateId.toString());
        tag.putInt("TX", origin.getX());
        tag.putInt("TY", origin.getY());
        tag.putInt("TZ", origin.getZ());
    }

    // The template's blocks that fall in the chunk's box go in at the origin.
    @Override
    public void postProcess(WorldGenLevel level, StructureManager structures, ChunkGenerator generator, RandomSource random,
            BoundingBox box, ChunkPos chunkPos, BlockPos pos) {
        level.getServer().getStructureManager().get(templateId).ifPresent(template ->
                template.placeInWorld(level, origin, origin, new StructurePlaceSettings().setBoundingBox(box), random, 2));
    }
}
