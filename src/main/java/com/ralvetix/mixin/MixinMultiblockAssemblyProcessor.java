/*
 * Passes the block list of a multiblock structure template through ThermalTemplateDamage.mark
 * before finalizeProcessing uses it. From then on, the original method works only on the returned
 * list.
 */
package com.ralvetix.mixin;

import com.hbm.world.gen.nbt.MultiblockAssemblyProcessor;
import com.ralvetix.blocks.machine.ThermalTemplateDamage;

import java.util.List;

import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(MultiblockAssemblyProcessor.class)
public abstract class MixinMultiblockAssemblyProcessor {
    /**
     * Index 5 selects the argument slot to replace. The list that mark returns takes the
     * original's place for the whole method.
     */
    @ModifyVariable(method = "finalizeProcessing", at = @At("HEAD"), argsOnly = true, index = 5)
    private List<StructureTemplate.StructureBlockInfo> ralvetix$damagedThermalCores(
            List<StructureTemplate.StructureBlockInfo> blocks) {
        return ThermalTemplateDamage.mark(blocks);
    }
}
