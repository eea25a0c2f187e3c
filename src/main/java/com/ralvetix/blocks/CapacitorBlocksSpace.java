/*
 * Registers one capacitor block, built as a MachineCapacitor with COMPLEX_POWER and given an item
 * made by ItemCapacitorComplex. It lists the block right after the copper capacitor in the
 * machines creative tab.
 */
package com.ralvetix.blocks;

import com.hbm.blocks.machine.storage.MachineCapacitor;
import com.hbm.items.CreativeContents;
import com.hbm.lib.Library;
import com.hbm.registration.Reg;
import com.ralvetix.RalveTix;
import com.ralvetix.items.block.ItemCapacitorComplex;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

public final class CapacitorBlocksSpace {

    /**
     * Equals 10^17, about a ninety-second of Long.MAX_VALUE (about 9.22 * 10^18), so it fits in a
     * long.
     */
    public static final long COMPLEX_POWER = 100_000_000_000_000_000L;

    public static final Reg.Handle<MachineCapacitor> CAPACITOR_COMPLEX = RalveTix.REG.blockItem(
            "capacitor_complex",
            props -> new MachineCapacitor(COMPLEX_POWER, props),
            () -> BlockBehaviour.Properties.of().mapColor(MapColor.METAL).strength(5F, 6F).requiresCorrectToolForDrops().noOcclusion(),
            ItemCapacitorComplex::new
    );

    static {
        CreativeContents.insertAfter(CreativeContents.Tab.MACHINES, Library.id("capacitor_copper"), () -> new ItemStack(CAPACITOR_COMPLEX.get()));
    }

    private CapacitorBlocksSpace() {}
}
