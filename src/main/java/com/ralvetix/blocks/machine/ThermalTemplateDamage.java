/*
 * Marks the thermal machine entries of a structure template as damaged. Only entries that carry
 * NBT and whose block is a MachineChungus or MachineCondenserPowered are swapped for new infos
 * with the DAMAGED state property set and a copied tag holding damaged=true; positions and list
 * order stay the same. When nothing matches, the very same source list is returned.
 */
package com.ralvetix.blocks.machine;

import com.hbm.blocks.machine.MachineChungus;
import com.hbm.blocks.machine.MachineCondenserPowered;
import com.ralvetix.blockentity.machine.ThermalMachineDamage;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

public final class ThermalTemplateDamage {

    private ThermalTemplateDamage() { }

    public static List<StructureTemplate.StructureBlockInfo> mark(List<StructureTemplate.StructureBlockInfo> source) {
        List<StructureTemplate.StructureBlockInfo> damaged = null;
        for (int i = 0; i < source.size(); i++) {
            StructureTemplate.StructureBlockInfo info = source.get(i);
            // Entries without NBT are skipped even if their block matches.
            if (info.nbt() == null || !(info.state().getBlock() instanceof MachineChungus
                    || info.state().getBlock() instanceof MachineCondenserPowered)) continue;
            // The copy is made on the first match only, so an unchanged template costs no
            // allocation and keeps its identity.
            if (damaged == null) damaged = new ArrayList<>(source);
            // Copied so the source entry's tag is never written to.
            CompoundTag tag = info.nbt().copy();
            tag.putBoolean("damaged", true);
            damaged.set(i, new StructureTemplate.StructureBlockInfo(
                    info.pos(), info.state().setValue(ThermalMachineDamage.DAMAGED, true), tag));
        }
        return damaged == null ? source : damaged;
    }
}
