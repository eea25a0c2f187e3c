// Stand-in for the base mod's com.hbm.inventory.fluid.tank.FluidTankNTM: only what ralvetix calls.
package com.hbm.inventory.fluid.tank;

import com.hbm.backport.storage.ValueInput;
import com.hbm.backport.storage.ValueOutput;
import com.hbm.inventory.fluid.NTMFluids;
import com.hbm.items.ModDataComponents;
import com.hbm.items.machine.FluidIdentifierData;
import com.hbm.items.machine.FluidIdentifierItem;
import com.hbm.items.machine.IFluidContainerItem;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;

import org.jspecify.annotations.Nullable;

public class FluidTankNTM {
    private @Nullable Fluid type;
    private int fill;
    private int maxFill;
    private int pressure;

    public FluidTankNTM(int maxFill) {
        this(null, maxFill);
    }

    public FluidTankNTM(@Nullable Fluid type, int maxFill) {
        this.type = type == NTMFluids.NONE ? null : type;
        this.maxFill = maxFill;
    }

    public @Nullable Fluid getTankType() {
        return type;
    }

    public @Nullable Fluid getFluid() {
        return type;
    }

    public void setTankType(@Nullable Fluid type) {
        if (type == NTMFluids.NONE) type = null;
        if (this.type == type) return;
        this.type = type;
        this.fill = 0;
    }

    public void setTankTypeByIdentifier(@Nullable Fluid type) {
        setTankType(type);
    }

    public int getFill() {
        return fill;
    }

    public void setFill(long fill) {
        this.fill = (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, fill));
    }

    public int getMaxFill() {
        return maxFill;
    }

    // Resizes the tank; what no longer fits is lost.
    public void changeTankSize(int size) {
        maxFill = size;
        if (fill > size) fill = size;
    }

    public int getPressure() {
        return pressure;
    }

    public boolean setType(int in, int out, NonNullList<ItemStack> slots) {
        ItemStack id = slots.get(in);
        if (!(id.getItem() instanceof FluidIdentifierItem)) return false;
        Fluid primary = id.getOrDefault(ModDataComponents.FLUID_IDENTIFIER.get(), FluidIdentifierData.EMPTY).primary();
        if (primary == NTMFluids.NONE) primary = null;
        if (primary == type) return false;
        setTankType(primary);
        return true;
    }

    public boolean loadTank(int in, int out, NonNullList<ItemStack> slots) {
        ItemStack stack = slots.get(in);
        if (stack.isEmpty() || type == null || fill >= maxFill) return false;
        if (stack.getItem() instanceof IFluidContainerItem item) {
            int drained = item.drain(stack, type, maxFill - fill);
            fill += drained;
            return drained > 0;
        }
        return false;
    }

    public boolean unloadTank(int in, int out, NonNullList<ItemStack> slots) {
        int before = fill;
        ItemStack stack = slots.get(in);
        if (stack.isEmpty() || type == null || fill <= 0) return false;
        fillContainer(slots, in, out);
        return fill != before;
    }

    public void fillContainer(NonNullList<ItemStack> slots, int in, int out) {
        ItemStack stack = slots.get(in);
        if (type != null && stack.getItem() instanceof IFluidContainerItem item && item.machineFillable())
            fill -= item.fill(stack, type, fill, pressure);
    }

    public static boolean isFluidContainer(ItemStack stack) {
        return stack.getItem() instanceof IFluidContainerItem;
    }

    public void serialize(ValueOutput output) {
        output.putString("type", type == null ? "" : BuiltInRegistries.FLUID.getKey(type).toString());
        output.putInt("fill", fill);
        output.putInt("max", maxFill);
        output.putInt("pressure", pressure);
    }

    public void deserialize(ValueInput input) {
        ResourceLocation id = ResourceLocation.tryParse(input.getStringOr("type", ""));
        type = id == null ? null : BuiltInRegistries.FLUID.getOptional(id).filter(f -> f != NTMFluids.NONE).orElse(null);
        fill = input.getIntOr("fill", 0);
        maxFill = input.getIntOr("max", maxFill);
        pressure = input.getIntOr("pressure", 0);
    }

    public void packetSerialize(ByteBuf buf) {
        buf.writeInt(type == null ? -1 : BuiltInRegistries.FLUID.getId(type));
        buf.writeInt(fill);
        buf.writeInt(maxFill);
        buf.writeShort(pressure);
    }

    public void packetDeserialize(ByteBuf buf) {
        int id = buf.readInt();
        type = id < 0 ? null : BuiltInRegistries.FLUID.byId(id);
        fill = buf.readInt();
        maxFill = buf.readInt();
        pressure = buf.readShort();
    }
}
