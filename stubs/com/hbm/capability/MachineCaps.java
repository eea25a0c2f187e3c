// Stand-in for the base mod's com.hbm.capability.MachineCaps: only what ralvetix calls.
package com.hbm.capability;

import java.util.EnumSet;
import java.util.Set;
import java.util.function.BiPredicate;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

// The capabilities a machine's block entity offers, and the faces it offers them on.
public final class MachineCaps {
    public enum Cap { POWER_IN, POWER_OUT, FLUID_IN, FLUID_OUT, ITEMS, ITEMS_AT_CELLS, FE }

    // a cell face of a multiblock: the cell position and the side facing out
    public record Face(BlockPos cell, Direction side) {}

    private final Supplier<? extends BlockEntityType<?>> type;
    private final Set<Cap> caps = EnumSet.noneOf(Cap.class);
    private BiPredicate<BlockEntity, Direction> faces = (be, side) -> true;
    private BiPredicate<BlockEntity, Face> fluidFaces = (be, face) -> true;

    private MachineCaps(Supplier<? extends BlockEntityType<?>> type) {
        this.type = type;
    }

    public static MachineCaps of(Supplier<? extends BlockEntityType<?>> type) {
        return new MachineCaps(type);
    }

    private MachineCaps with(Cap cap) {
        caps.add(cap);
        return this;
    }

    public MachineCaps powerIn() {
        return with(Cap.POWER_IN);
    }

    public MachineCaps powerOut() {
        return with(Cap.POWER_OUT);
    }

    public MachineCaps fluidIn() {
        return with(Cap.FLUID_IN);
    }

    public MachineCaps fluidOut() {
        return with(Cap.FLUID_OUT);
    }

    public MachineCaps items() {
        return with(Cap.ITEMS);
    }

    public MachineCaps itemsAtCells() {
        return with(Cap.ITEMS_AT_CELLS);
    }

    public MachineCaps fe() {
        return with(Cap.FE);
    }

    public <B extends BlockEntity> MachineCaps faces(Class<B> be, BiPredicate<? super B, Direction> allowed) {
        faces = (entity, side) -> !be.isInstance(entity) || allowed.test(be.cast(entity), side);
        return this;
    }

    public <B extends BlockEntity> MachineCaps fluidFaces(Class<B> be, BiPredicate<? super B, Face> allowed) {
        fluidFaces = (entity, face) -> !be.isInstance(entity) || allowed.test(be.cast(entity), face);
        return this;
    }

    public BlockEntityType<?> type() {
        return type.get();
    }

    // Whether the block entity offers the capability on that side (null side: any).
    public boolean offers(Cap cap, BlockEntity be, Direction side) {
        return caps.contains(cap) && (side == null || faces.test(be, side));
    }
}
