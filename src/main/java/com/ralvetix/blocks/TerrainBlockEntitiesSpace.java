/*
 * Builds the block entity types for the space terrain blocks. Each type is bound through a
 * deferred supplier to exactly one block from TerrainBlocksSpace and gets its tick callbacks
 * through the registration helper. The geyser and volcano types send ticks to static methods on
 * entity classes, while the algae film reuses the generic machine server tick. Block handles are
 * read only when each supplier runs, not when this class loads.
 */
package com.ralvetix.blocks;

import com.hbm.blockentity.BlockEntityGeysir;
import com.hbm.blockentity.BlockEntityMachineBase;
import com.hbm.registration.Reg;
import com.ralvetix.RalveTix;
import com.ralvetix.blockentity.deco.BlockEntityGeysirDCM;
import com.ralvetix.blockentity.deco.BlockEntityGeysirSpace;
import com.ralvetix.blockentity.deco.BlockEntityLightningVolcano;
import com.ralvetix.blockentity.machine.BlockEntityAlgaeFilm;

import java.util.Set;

import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Declares the block entities for the space terrain blocks, each with its
 * valid block and its server and client tickers.
 */
public final class TerrainBlockEntitiesSpace {

    /**
     * Binds the core geyser server tick, BlockEntityGeysir.tick, to the space geyser entity, on
     * the volcanic geyser block only, with no client ticker. The null third argument is the
     * data-fixer type, which the vanilla constructor accepts as null.
     */
    public static final Reg.BeHandle<BlockEntityGeysirSpace> GEYSIR =
            RalveTix.REG.be("geysir",
                    () -> new BlockEntityType<>(BlockEntityGeysirSpace::new,
                            Set.of(TerrainBlocksSpace.GEYSIR_VOLCANIC.get()), null))
            .ticksServerAt((level, pos, st, bl) -> BlockEntityGeysir.tick(level, pos, st, bl));

    /**
     * The electric geyser block gets a type with both a client and a server ticker, each handed to
     * a static method on the lightning volcano entity class.
     */
    public static final Reg.BeHandle<BlockEntityLightningVolcano> LIGHTNING_VOLCANO =
            RalveTix.REG.be("lightning_volcano",
                    () -> new BlockEntityType<>(BlockEntityLightningVolcano::new,
                            Set.of(TerrainBlocksSpace.GEYSIR_ELECTRIC.get()), null))
            .ticksClientAt((level, pos, st, bl) -> BlockEntityLightningVolcano.tickClient(level, pos, st, bl))
            .ticksServerAt((level, pos, st, bl) -> BlockEntityLightningVolcano.tickServer(level, pos, st, bl));

    /**
     * The chloric geyser block is ticked on both sides by static methods of the DCM geyser entity
     * class.
     */
    public static final Reg.BeHandle<BlockEntityGeysirDCM> GEYSIR_DCM =
            RalveTix.REG.be("geysir_dcm",
                    () -> new BlockEntityType<>(BlockEntityGeysirDCM::new,
                            Set.of(TerrainBlocksSpace.GEYSIR_CHLORIC.get()), null))
            .ticksServerAt((level, pos, st, bl) -> BlockEntityGeysirDCM.tickServer(level, pos, st, bl))
            .ticksClientAt((level, pos, st, bl) -> BlockEntityGeysirDCM.tickClient(level, pos, st, bl));

    /**
     * Unlike the entries above, this one passes a method reference through ticksServer, not a
     * lambda through ticksServerAt, and leaves ticking to the generic machine base.
     */
    public static final Reg.BeHandle<BlockEntityAlgaeFilm> ALGAE_FILM =
            RalveTix.REG.be("algae_film",
                    () -> new BlockEntityType<>(BlockEntityAlgaeFilm::new,
                            Set.of(TerrainBlocksSpace.ALGAE_FILM.get()), null))
            .ticksServer(BlockEntityMachineBase::tickServer);

    /**
     * Private so the holder cannot be instantiated from outside.
     */
    private TerrainBlockEntitiesSpace() {}
}
