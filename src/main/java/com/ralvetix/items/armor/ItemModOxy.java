package com.ralvetix.items.armor;

import com.hbm.handler.ArmorModHandler;
import com.hbm.inventory.fluid.FluidStackNTM;
import com.hbm.inventory.fluid.NTMFluids;
import com.hbm.items.ModDataComponents;
import com.hbm.items.armor.ItemArmorMod;
import com.hbm.items.machine.IFluidContainerItem;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;

/**
 * Helmet oxygen tank: holds up to maxFuel mB of oxygen, refilled by machines or a LOX tank, and
 * lets its wearer breathe where the air can't be breathed, using consumption mB every rate ticks.
 */
public class ItemModOxy extends ItemArmorMod implements IFluidContainerItem {

    private final int maxFuel;
    private final int rate;
    private final int consumption;

    /**
     * maxFuel is the capacity in mB. rate is the modulus of the tick count, so it must not be
     * zero.
     */
    public ItemModOxy(Item.Properties props, int maxFuel, int rate, int consumption) {
        // Installs into ArmorUtilSpace.OXY_SLOT, the slot getOxygenTank pries.
        super(props, ArmorUtilSpace.OXY_SLOT, true, false, false, false);
        this.maxFuel = maxFuel;
        this.rate = rate;
        this.consumption = consumption;
    }

    public int getMaxFuel() {
        return maxFuel;
    }

    public int getFuel(ItemStack stack) {
        List<FluidStackNTM> contents = stack.getOrDefault(ModDataComponents.TANK_CONTENTS.get(), List.of());
        // Only the first fluid entry is read, and its amount is cast to int. A stack without the
        // component holds 0.
        return contents.isEmpty() ? 0 : (int) contents.get(0).amount();
    }

    public void setFuel(ItemStack stack, int fuel) {
        stack.set(ModDataComponents.TANK_CONTENTS.get(),
                List.of(new FluidStackNTM(NTMFluids.OXYGEN, Math.clamp(fuel, 0, maxFuel))));
    }

    /**
     * One breath from the tank in the helmet: every rate ticks it uses its consumption, written back
     * into the helmet. False once the tank is empty.
     */
    public boolean attemptBreath(LivingEntity entity, ItemStack tank, ItemStack helmet) {
        int fuel = getFuel(tank);
        if (fuel <= 0) return false;
        // The breath succeeds on every tick while fuel remains, but fuel is taken only on ticks
        // divisible by rate. For example, rate 20 and consumption 10 uses 10 mB per second.
        if (entity.tickCount % rate == 0) {
            setFuel(tank, fuel - consumption);
            // Writes the changed tank back into the helmet, so the worn helmet carries the new
            // amount.
            ArmorModHandler.applyMod(helmet, tank);
        }
        return true;
    }

    @Override
    public boolean machineFillable() {
        return true;
    }

    @Override
    public int fill(ItemStack stack, Fluid fluid, int amount, int pressure) {
        // Accepts only oxygen in positive amounts. Pressure plays no part.
        if (fluid != NTMFluids.OXYGEN || amount <= 0) return 0;
        int fuel = getFuel(stack);
        // Takes no more than the room left. A tank at 900 of 1000 that is offered 300 takes 100. A
        // full tank returns 0.
        int added = Math.min(amount, maxFuel - fuel);
        if (added > 0) setFuel(stack, fuel + added);
        return added;
    }

    @Override
    public int drain(ItemStack stack, Fluid fluid, int amount) {
        if (fluid != NTMFluids.OXYGEN || amount <= 0) return 0;
        int fuel = getFuel(stack);
        // Never gives more than the tank holds, so draining an empty tank returns 0.
        int taken = Math.min(amount, fuel);
        if (taken > 0) setFuel(stack, fuel - taken);
        return taken;
    }

    @Override
    protected void addSpecificTooltip(ItemStack stack, Consumer<Component> adder) {
        adder.accept(Component.translatable("desc.ralvetix.armorMod.oxy").withStyle(ChatFormatting.BLUE));
        adder.accept(Component.literal(getFuel(stack) + "/" + maxFuel + "mB").withStyle(ChatFormatting.GRAY));
    }
}
