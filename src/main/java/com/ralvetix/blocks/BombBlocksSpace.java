/*
 * Registers an antimatter bomb block with its item and block entity type, and an oil barrel block
 * with its item and a baked barrel model. The static block then adds both items to the nukes
 * creative tab. Suppliers defer block lookups and item stacks until they are called.
 */
package com.ralvetix.blocks;

import com.hbm.blockentity.BlockEntityMachineBase;
import com.hbm.client.model.BarrelModel;
import com.hbm.items.CreativeContents;
import com.hbm.lib.Library;
import com.hbm.registration.Reg;
import com.ralvetix.RalveTix;
import com.ralvetix.blockentity.bomb.BlockEntityNukeAntimatter;
import com.ralvetix.blocks.bomb.NukeAntimatter;
import com.ralvetix.blocks.generic.BlockBrownBarrel;

import java.util.Set;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

public final class BombBlocksSpace {

    public static final Reg.Handle<NukeAntimatter> NUKE_ANTIMATTER = RalveTix.REG.blockItem(
            "nuke_antimatter",
            NukeAntimatter::new,
            () -> BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .strength(5F, 3600F)
                    .noOcclusion()
                    .requiresCorrectToolForDrops()
    );
    /**
     * The type is bound only to the NUKE_ANTIMATTER block, and get() resolves when the supplier
     * builds the type. Server ticks go to BlockEntityMachineBase.tickServer.
     */
    public static final Reg.BeHandle<BlockEntityNukeAntimatter> NUKE_ANTIMATTER_BE = RalveTix.REG.be(
            "nuke_antimatter",
            () -> new BlockEntityType<>(BlockEntityNukeAntimatter::new, Set.of(NUKE_ANTIMATTER.get()), null)
    ).ticksServer(BlockEntityMachineBase::tickServer);

    public static final Reg.Handle<BlockBrownBarrel> OIL_BARREL = RalveTix.REG.blockItem(
        "oil_barrel",
        BlockBrownBarrel::new,
        () -> BlockBehaviour.Properties.of().mapColor(MapColor.METAL).strength(0.5F, 1.5F).noOcclusion().requiresCorrectToolForDrops()
    ).bakedBy(() -> new BarrelModel());

    static {
        // Positions are anchored on existing ids: the bomb goes just before nuke_fstbmb and the
        // barrel just after vitrified_barrel.
        CreativeContents.insertBefore(CreativeContents.Tab.NUKES, Library.id("nuke_fstbmb"), () -> new ItemStack(NUKE_ANTIMATTER.get()));
        CreativeContents.insertAfter(CreativeContents.Tab.NUKES, Library.id("vitrified_barrel"), () -> new ItemStack(OIL_BARREL.get()));
    }

    private BombBlocksSpace() {}
}
