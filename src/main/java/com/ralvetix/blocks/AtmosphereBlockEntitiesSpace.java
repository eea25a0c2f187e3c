/*
 * Registers the block entity types for the atmosphere machines, each bound to exactly one block
 * from AtmosphereBlocksSpace and given tick handlers from BlockEntityMachineBase. Every type is
 * built inside a supplier, so the block handle is resolved when the registry constructs the type,
 * not when this class loads. Four types tick on both sides; the tower and the editor register only
 * a server ticker, so no client tick reaches them through this registration.
 */
package com.ralvetix.blocks;

import com.hbm.blockentity.BlockEntityMachineBase;
import com.hbm.registration.Reg;
import com.ralvetix.RalveTix;
import com.ralvetix.blockentity.machine.BlockEntityAirPump;
import com.ralvetix.blockentity.machine.BlockEntityAirScrubber;
import com.ralvetix.blockentity.machine.BlockEntityAtmoTower;
import com.ralvetix.blockentity.machine.BlockEntityAtmosphereEditor;
import com.ralvetix.blockentity.machine.BlockEntityAtmosphericCompressor;
import com.ralvetix.blockentity.machine.BlockEntityAtmosphericEmitter;

import java.util.Set;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class AtmosphereBlockEntitiesSpace {

    private AtmosphereBlockEntitiesSpace() {}

    /**
     * The id string is this type's registry name and need not match its block's, as with
     * atmospheric_tower for machine_atmo_tower; the null third argument gives the type no
     * data-fixer type.
     */
    public static final Reg.BeHandle<BlockEntityAirPump> AIR_PUMP =
            RalveTix.REG.be("air_vent", () -> new BlockEntityType<BlockEntityAirPump>(
                    BlockEntityAirPump::new,
                    Set.of((Block) AtmosphereBlocksSpace.AIR_VENT.get()), null))
                    .ticks(BlockEntityMachineBase::tickClient, BlockEntityMachineBase::tickServer);

    public static final Reg.BeHandle<BlockEntityAirScrubber> AIR_SCRUBBER =
            RalveTix.REG.be("air_scrubber", () -> new BlockEntityType<BlockEntityAirScrubber>(
                    BlockEntityAirScrubber::new,
                    Set.of((Block) AtmosphereBlocksSpace.AIR_SCRUBBER.get()), null))
                    .ticks(BlockEntityMachineBase::tickClient, BlockEntityMachineBase::tickServer);

    /**
     * Server-only ticking: no client ticker is registered for the tower.
     */
    public static final Reg.BeHandle<BlockEntityAtmoTower> ATMO_TOWER =
            RalveTix.REG.be("atmospheric_tower", () -> new BlockEntityType<BlockEntityAtmoTower>(
                    BlockEntityAtmoTower::new,
                    Set.of((Block) AtmosphereBlocksSpace.MACHINE_ATMO_TOWER.get()), null))
                    .ticksServer(BlockEntityMachineBase::tickServer);

    /**
     * Registered as atmospheric_vent and bound to the machine_atmo_vent block, not to the air_vent
     * block used by AIR_PUMP.
     */
    public static final Reg.BeHandle<BlockEntityAtmosphericCompressor> ATMOSPHERIC_COMPRESSOR =
            RalveTix.REG.be("atmospheric_vent", () -> new BlockEntityType<BlockEntityAtmosphericCompressor>(
                    BlockEntityAtmosphericCompressor::new,
                    Set.of((Block) AtmosphereBlocksSpace.MACHINE_ATMO_VENT.get()), null))
                    .ticks(BlockEntityMachineBase::tickClient, BlockEntityMachineBase::tickServer);

    public static final Reg.BeHandle<BlockEntityAtmosphericEmitter> ATMOSPHERIC_EMITTER =
            RalveTix.REG.be("atmo_emitter", () -> new BlockEntityType<BlockEntityAtmosphericEmitter>(
                    BlockEntityAtmosphericEmitter::new,
                    Set.of((Block) AtmosphereBlocksSpace.MACHINE_ATMO_EMITTER.get()), null))
                    .ticks(BlockEntityMachineBase::tickClient, BlockEntityMachineBase::tickServer);

    /**
     * Like the tower, the editor ticks only on the server.
     */
    public static final Reg.BeHandle<BlockEntityAtmosphereEditor> ATMOSPHERE_EDITOR =
            RalveTix.REG.be("atmosphere_editor", () -> new BlockEntityType<BlockEntityAtmosphereEditor>(
                    BlockEntityAtmosphereEditor::new,
                    Set.of((Block) AtmosphereBlocksSpace.ATMOSPHERE_EDITOR.get()), null))
                    .ticksServer(BlockEntityMachineBase::tickServer);
}
