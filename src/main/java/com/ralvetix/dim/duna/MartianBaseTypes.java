/*
 * Registers the structure type and the piece type for the Martian base under one id. The piece
 * loader lambda reads `PIECE` only when it is called, so saved pieces can be rebuilt once
 * registration has filled the handle.
 */
package com.ralvetix.dim.duna;

import com.hbm.registration.NeoForgeRegistrar;
import com.hbm.registration.RegistryHandle;
import com.hbm.world.structure.TemplateStructurePiece;

import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

public final class MartianBaseTypes {
    public static RegistryHandle<StructureType<MartianBaseStructure>> STRUCTURE = NeoForgeRegistrar.registerStructureType(
            "ralvetix:martian_base", MartianBaseStructure.CODEC);
    public static RegistryHandle<StructurePieceType> PIECE = NeoForgeRegistrar.registerStructurePieceType(
            "ralvetix:martian_base", (context, data) -> new TemplateStructurePiece(MartianBaseTypes.PIECE.get(), context, data));

    private MartianBaseTypes() {}
}
