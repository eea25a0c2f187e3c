// Stand-in for the base mod's com.hbm.world.feature.BedrockOreFeature: only what ralvetix calls.
package com.hbm.world.feature;

import java.util.function.Function;
import java.util.function.Predicate;

import com.hbm.handler.AddonHook;
import com.hbm.inventory.fluid.FluidStackNTM;
import com.hbm.inventory.fluid.NTMFluids;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;

// Bedrock ore deposits: a pocket of depth rock over the ore that a bore drills with the tier's fluid.
public final class BedrockOreFeature {
    // the bore fluid a level's deposits need instead of the tier's (null: the tier decides)
    public static final AddonHook<Function<Level, FluidStackNTM>> BORE_FLUID = new AddonHook<>();

    private BedrockOreFeature() {}

    // tier 1 to 3 from the average ore level (0 to 1)
    public static int getTier(double oreLevel) {
        return oreLevel < 0.33 ? 1 : oreLevel < 0.66 ? 2 : 3;
    }

    public static FluidStackNTM getBoreFluid(int tier) {
        return switch (tier) {
            case 1 -> null;
            case 2 -> new FluidStackNTM(NTMFluids.byName("SULFURIC_ACID"), 500);
            default -> new FluidStackNTM(NTMFluids.NITRIC_ACID, 500);
        };
    }

    // Turns the host stone around x/z just above the world floor into depth rock (the deposit's shell).
    public static void generate(WorldGenLevel level, int x, int z, ItemStack ore, FluidStackNTM acid, int color, int tier,
            BlockState depth, Predicate<BlockState> host, RandomSource random) {
        int floor = level.getMinBuildHeight();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int dx = -2; dx <= 2; dx++)
            for (int dz = -2; dz <= 2; dz++)
                for (int y = floor + 1; y <= floor + 4; y++) {
                    if (Math.abs(dx) + Math.abs(dz) > 3 || random.nextInt(4) == 0) continue;
                    pos.set(x + dx, y, z + dz);
                    if (host.test(level.getBlockState(pos))) level.setBlock(pos, depth, 2);
                }
    }
}
