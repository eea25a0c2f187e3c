// Stand-in for the base mod's com.hbm.blocks.fluid.ClassicFluid: only what ralvetix calls.
package com.hbm.blocks.fluid;

import com.hbm.registration.Reg;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

public class ClassicFluid extends Fluid {
    private final Spec spec;
    private final boolean source;

    protected ClassicFluid(Spec spec, boolean source) {
        this.spec = spec;
        this.source = source;
    }

    public static Pair register(Reg.Namespace ns, String name, Spec spec) {
        ClassicFluid source = new ClassicFluid(spec, true);
        ClassicFluid flowing = new ClassicFluid(spec, false);
        new Reg.Handle<Fluid>(Registries.FLUID, ResourceLocation.fromNamespaceAndPath(ns.modid(), name), () -> source);
        new Reg.Handle<Fluid>(Registries.FLUID, ResourceLocation.fromNamespaceAndPath(ns.modid(), "flowing_" + name), () -> flowing);
        return new Pair(() -> source, () -> flowing);
    }

    public Spec spec() {
        return spec;
    }

    @Override
    public boolean isSource(FluidState state) {
        return source;
    }

    @Override
    public int getAmount(FluidState state) {
        return source ? spec.quanta() : spec.quanta() - 1;
    }

    @Override
    protected BlockState createLegacyBlock(FluidState state) {
        BlockState block = spec.block().get().defaultBlockState();
        return source || !block.hasProperty(BlockFluidClassicBase.LEVEL) ? block : block.setValue(BlockFluidClassicBase.LEVEL, 1);
    }

    public enum Physics {
        WATER,
        LAVA
    }

    public record Spec(Physics physics, int quanta, int tickDelay, int density, boolean displacesLiquids,
            ResourceLocation sprite, Supplier<? extends Block> block, Supplier<ItemStack> bucket, Supplier<Fluid> kind) {}

    public record Pair(Supplier<ClassicFluid> source, Supplier<ClassicFluid> flowing) {}

    // A flowing block cut off from its fluid dries up; what is left at the position may fall on.
    @Override
    protected void tick(Level level, BlockPos pos, FluidState state) {
        if (!source && !fed(level, pos)) level.setBlock(pos, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        BlockState after = level.getBlockState(pos);
        BlockPos below = pos.below();
        if (after.is(spec.block().get()) && level.getBlockState(below).isAir())
            level.setBlock(below, after.setValue(BlockFluidClassicBase.LEVEL, 1), Block.UPDATE_ALL);
    }

    private boolean fed(Level level, BlockPos pos) {
        for (Direction dir : Direction.VALUES)
            if (dir != Direction.DOWN && level.getFluidState(pos.relative(dir)).getType() instanceof ClassicFluid other && other.spec == spec
                    && (dir == Direction.UP || level.getBlockState(pos.relative(dir)).getValue(BlockFluidClassicBase.LEVEL)
                            < level.getBlockState(pos).getValue(BlockFluidClassicBase.LEVEL)))
                return true;
        return false;
    }
}
