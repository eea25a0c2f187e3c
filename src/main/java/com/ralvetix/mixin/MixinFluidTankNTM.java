/*
 * Lets the tank fill plain buckets when this mod has a bucket for its fluid, taking over from the
 * original fill logic. A fill needs 1000 units and room in the output slot; otherwise nothing
 * happens. This mod's fluids without a bucket leave the bucket untouched, and other fluids fall
 * through to the original method.
 */
package com.ralvetix.mixin;

import com.hbm.inventory.fluid.tank.FluidTankNTM;
import com.ralvetix.inventory.FluidContainersSpace;

import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluid;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Fills empty buckets from the tank with fluids that have a bucket from this mod. */
@Mixin(FluidTankNTM.class)
public abstract class MixinFluidTankNTM {

    @Inject(method = "fillContainer", at = @At("HEAD"), cancellable = true)
    private void ralvetix$fillBucket(NonNullList<ItemStack> slots, int in, int out, CallbackInfo ci) {
        ItemStack slot = slots.get(in);
        // Anything but an empty bucket goes to the original logic.
        if(!slot.is(Items.BUCKET)) return;

        FluidTankNTM tank = (FluidTankNTM)(Object) this;
        Fluid content = tank.getFluid();
        ItemStack filled = FluidContainersSpace.filledBucket(content);

        if(filled.isEmpty()) {
            // this mod's fluids without a bucket are not filled at all
            if(content != null && "ralvetix".equals(BuiltInRegistries.FLUID.getKey(content).getNamespace())) ci.cancel();
            return;
        }
        // Cancelled before the fill check, so a tank under 1000 units leaves the bucket alone
        // instead of falling back.
        ci.cancel();
        if(tank.getFill() < 1000) return;

        // A custom name on the input bucket carries over to the filled one.
        Component name = slot.get(DataComponents.CUSTOM_NAME);
        if(name != null) filled.set(DataComponents.CUSTOM_NAME, name);

        ItemStack target = slots.get(out);
        // The output must be empty, or hold the same item and components with room for one more.
        if(!target.isEmpty() && (!ItemStack.isSameItemSameComponents(target, filled) || target.getCount() + 1 > target.getMaxStackSize())) return;

        // Example: a fill of 2500 becomes 1500, and one bucket moves from input to output.
        tank.setFill(tank.getFill() - 1000);
        slot.shrink(1);
        if(slot.isEmpty()) slots.set(in, ItemStack.EMPTY);
        if(target.isEmpty()) slots.set(out, filled);
        else target.grow(1);
    }
}
