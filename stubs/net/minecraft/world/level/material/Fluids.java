// Stand-in for the game's net.minecraft.world.level.material.Fluids: only what ralvetix calls.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class Fluids {
    public static final Fluid EMPTY = register("empty", new Fluid() {
        @Override
        protected boolean isEmpty() {
            return true;
        }
    });
    /**
     * No flowing water or lava is registered here, and neither fluid flows or ticks, unlike the
     * game.
     */
    public static final Fluid WATER = register("water", source(() -> Blocks.WATER));
    public static final Fluid LAVA = register("lava", source(() -> Blocks.LAVA));

    private static Fluid source(java.util.function.Supplier<Block> block) {
        return new Fluid() {
            @Override
            public boolean isSource(FluidState state) {
                return true;
            }

            @Override
            public int getAmount(FluidState state) {
                return 8;
            }

            @Override
            protected BlockState createLegacyBlock(FluidState state) {
                return block.get().defaultBlockState();
            }
        };
    }

    private static <T extends Fluid> T register(String name, T fluid) {
        return Registry.register(BuiltInRegistries.FLUID, ResourceLocation.withDefaultNamespace(name), fluid);
    }
}
