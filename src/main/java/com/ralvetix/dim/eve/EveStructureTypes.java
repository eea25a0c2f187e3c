/*
 * Holds the registry handles for the volcano structure type and its piece type. The piece factory
 * is the tag-reading constructor, used when saved pieces are loaded back.
 */
package com.ralvetix.dim.eve;

import com.hbm.registration.NeoForgeRegistrar;
import com.hbm.registration.RegistryHandle;

import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

public final class EveStructureTypes
{
    public static final RegistryHandle<StructureType<ElectricVolcanoStructure>> ELECTRIC_VOLCANO =
            NeoForgeRegistrar.registerStructureType("ralvetix:electric_volcano", ElectricVolcanoStructure.CODEC);

    public static final RegistryHandle<StructurePieceType> ELECTRIC_VOLCANO_PIECE =
            NeoForgeRegistrar.registerStructurePieceType("ralvetix:electric_volcano", ElectricVolcanoPiece::new);

    private EveStructureTypes() {
    }
}
