/*
 * Marks a fluid as a terraformer aimed at one SolarSystem body and maps that body to the block
 * used for it. The tooltip shows only a terraforming tag, not the body itself.
 */
package com.ralvetix.inventory.fluid.trait;

import com.hbm.inventory.fluid.trait.FluidTrait;
import com.ralvetix.blocks.ModBlocksSpace;
import com.ralvetix.blocks.TerrainBlocksSpace;
import com.ralvetix.dim.SolarSystem;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class FT_Terraformer extends FluidTrait {

    private final SolarSystem.Body target;

    public FT_Terraformer(SolarSystem.Body target) {
        this.target = target;
    }

    public SolarSystem.Body getTarget() {
        return this.target;
    }

    public Block getTargetBlock() {

        // Only DUNA and LAYTHE get their own blocks. Any other body falls through to stone, and so
        // does a null target, because both == checks are then false.
        if(target == SolarSystem.Body.DUNA) return ModBlocksSpace.DUNA_SANDS.get();
        if(target == SolarSystem.Body.LAYTHE) return TerrainBlocksSpace.LAYTHE_SILT.get();

        return Blocks.STONE;
    }

    @Override
    public void addInfo(List<Component> info) {

        info.add(Component.literal("[").append(Component.translatable("hbmfluid.trait.terraforming")).append("]").withStyle(ChatFormatting.AQUA));
    }

}
