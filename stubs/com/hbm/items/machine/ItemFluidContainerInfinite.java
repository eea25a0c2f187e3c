// Stand-in for the base mod's com.hbm.items.machine.ItemFluidContainerInfinite: only what ralvetix calls.
package com.hbm.items.machine;

import com.hbm.backport.TooltipDisplay;
import com.hbm.backport.compat.ItemCompat;
import com.hbm.handler.AddonHook;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.material.Fluid;

public class ItemFluidContainerInfinite extends ItemCompat implements IFluidContainerItem {
    public static final AddonHook<Condition> CONDITION = new AddonHook<>();

    private final Supplier<Fluid> fluid;
    private final int amount;

    public ItemFluidContainerInfinite(Item.Properties properties, Supplier<Fluid> fluid, int amount) {
        super(properties);
        this.fluid = fluid;
        this.amount = amount;
    }

    public Fluid fluid() {
        return fluid.get();
    }

    public boolean operates(ItemStack stack) {
        for (Condition condition : CONDITION.installed())
            if (!condition.operates(this, stack)) return false;
        return true;
    }

    @Override
    public void inventoryTick(ItemStack stack, ServerLevel level, Entity entity, EquipmentSlot slot) {
        for (Condition condition : CONDITION.installed()) condition.sample(this, stack, level);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display, Consumer<Component> adder, TooltipFlag flag) {
        for (Condition condition : CONDITION.installed()) condition.describe(this, stack, adder);
    }

    @Override
    public boolean machineFillable() {
        return false;
    }

    @Override
    public int fill(ItemStack stack, Fluid fluid, int amount, int pressure) {
        return 0;
    }

    @Override
    public int drain(ItemStack stack, Fluid fluid, int amount) {
        return fluid == fluid() && operates(stack) ? Math.min(amount, this.amount) : 0;
    }

    public interface Condition {
        boolean operates(ItemFluidContainerInfinite item, ItemStack stack);

        void sample(ItemFluidContainerInfinite item, ItemStack stack, ServerLevel level);

        void describe(ItemFluidContainerInfinite item, ItemStack stack, Consumer<Component> add);
    }
}
