// Stand-in for the base mod's com.hbm.world.feature.Stratum3DConfig: only what ralvetix calls.
package com.hbm.world.feature;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.RuleTest;

// A noise-shaped ore layer: noise ids per axis, the ore, the stone it replaces, noise scales and cut-off.
public record Stratum3DConfig(ResourceLocation noiseX, ResourceLocation noiseY, ResourceLocation noiseZ, BlockState ore,
        RuleTest target, double scaleH, double scaleV, double threshold) {}
