/*
 * Registers the block-entity types for the Dyson launcher, the receiver, the three converters and
 * the orrery through RalveTix.REG, and binds each type to exactly one block from SkyBlocksSpace.
 * The launcher, the receiver and the anatmogenesis converter get both client and server tick
 * handlers from BlockEntityMachineBase. The HE converter gets only the server one, and the TU
 * converter and the orrery get no ticks call here.
 */
package com.ralvetix.blocks;

import com.hbm.blockentity.BlockEntityMachineBase;
import com.hbm.registration.Reg;
import com.ralvetix.RalveTix;
import com.ralvetix.blockentity.deco.BlockEntityOrrery;
import com.ralvetix.blockentity.machine.BlockEntityDysonConverterAnatmogenesis;
import com.ralvetix.blockentity.machine.BlockEntityDysonConverterHE;
import com.ralvetix.blockentity.machine.BlockEntityDysonConverterTU;
import com.ralvetix.blockentity.machine.BlockEntityDysonLauncher;
import com.ralvetix.blockentity.machine.BlockEntityDysonReceiver;

import java.util.Set;

import net.minecraft.world.level.block.entity.BlockEntityType;

public final class SkyBlockEntitiesSpace {

    /**
     * The block is read inside the supplier, so SkyBlocksSpace.DYSON_LAUNCHER.get() runs only when
     * the type is built, not when this class loads. The null third argument gives the type no
     * data-fixer type.
     */
    public static final Reg.BeHandle<BlockEntityDysonLauncher> DYSON_LAUNCHER = RalveTix.REG.be("dyson_launcher", () -> new BlockEntityType<>(BlockEntityDysonLauncher::new, Set.of(SkyBlocksSpace.DYSON_LAUNCHER.get()), null)).ticks(BlockEntityMachineBase::tickClient, BlockEntityMachineBase::tickServer);
    public static final Reg.BeHandle<BlockEntityDysonReceiver> DYSON_RECEIVER = RalveTix.REG.be("dyson_receiver", () -> new BlockEntityType<>(BlockEntityDysonReceiver::new, Set.of(SkyBlocksSpace.DYSON_RECEIVER.get()), null)).ticks(BlockEntityMachineBase::tickClient, BlockEntityMachineBase::tickServer);
    public static final Reg.BeHandle<BlockEntityDysonConverterTU> DYSON_CONVERTER_TU = RalveTix.REG.be("dyson_converter_tu", () -> new BlockEntityType<>(BlockEntityDysonConverterTU::new, Set.of(SkyBlocksSpace.DYSON_CONVERTER_TU.get()), null));
    /**
     * Only a server ticker is attached, so this registration gives the HE converter no client-side
     * tick.
     */
    public static final Reg.BeHandle<BlockEntityDysonConverterHE> DYSON_CONVERTER_HE = RalveTix.REG.be("dyson_converter_he", () -> new BlockEntityType<>(BlockEntityDysonConverterHE::new, Set.of(SkyBlocksSpace.DYSON_CONVERTER_HE.get()), null)).ticksServer(BlockEntityMachineBase::tickServer);
    public static final Reg.BeHandle<BlockEntityDysonConverterAnatmogenesis> DYSON_CONVERTER_ANATMOGENESIS = RalveTix.REG.be("dyson_converter_anatmogenesis", () -> new BlockEntityType<>(BlockEntityDysonConverterAnatmogenesis::new, Set.of(SkyBlocksSpace.DYSON_CONVERTER_ANATMOGENESIS.get()), null)).ticks(BlockEntityMachineBase::tickClient, BlockEntityMachineBase::tickServer);

    public static final Reg.BeHandle<BlockEntityOrrery> ORRERY = RalveTix.REG.be("orrery", () -> new BlockEntityType<>(BlockEntityOrrery::new, Set.of(SkyBlocksSpace.ORRERY.get()), null));

    private SkyBlockEntitiesSpace() {}
}
