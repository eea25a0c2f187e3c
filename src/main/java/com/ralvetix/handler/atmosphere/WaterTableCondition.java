/*
 * Binds the infinite water containers to the groundwater of the level they are in. sample records
 * a mismatch on the stack as a data component, operates disables any stack that carries that
 * component, and describe turns it into tooltip lines. Only sample sets or clears the mark, so a
 * stack stays disabled until a later sample finds the matching groundwater.
 */
package com.ralvetix.handler.atmosphere;

import com.hbm.api.environment.Environment;
import com.hbm.inventory.fluid.NTMFluidProperties;
import com.hbm.items.ModItems;
import com.hbm.items.machine.ItemFluidContainerInfinite;
import com.ralvetix.items.ModDataComponentsSpace;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

final class WaterTableCondition implements ItemFluidContainerInfinite.Condition {

    /**
     * Only the infinite water containers are bound to the groundwater table.
     */
    private static boolean requiresTable(ItemFluidContainerInfinite item) {
        return item == ModItems.INF_WATER.get() || item == ModItems.INF_WATER_MK2.get();
    }

    @Override
    public boolean operates(ItemFluidContainerInfinite item, ItemStack stack) {
        // This applies to every infinite container, but sample only ever marks the water ones.
        return !stack.has(ModDataComponentsSpace.INCOMPATIBLE_TABLE.get());
    }

    @Override
    public void sample(ItemFluidContainerInfinite item, ItemStack stack, ServerLevel level) {
        if (!requiresTable(item)) return;

        Fluid table = Environment.groundwater(level);
        // A matching table clears any earlier mark, so bringing the container back to suitable
        // groundwater re-enables it.
        if (table == item.fluid()) {
            if (stack.has(ModDataComponentsSpace.INCOMPATIBLE_TABLE.get())) stack.remove(ModDataComponentsSpace.INCOMPATIBLE_TABLE.get());
            return;
        }
        // Store what is there, with EMPTY standing for no table at all, so the
        // tooltip can tell the two cases apart.
        Fluid shown = table == null ? Fluids.EMPTY : table;
        // The component is written only when the stored fluid differs by identity, so repeated
        // samples in one place leave the stack unchanged.
        if (stack.get(ModDataComponentsSpace.INCOMPATIBLE_TABLE.get()) != shown) stack.set(ModDataComponentsSpace.INCOMPATIBLE_TABLE.get(), shown);
    }

    @Override
    public void describe(ItemFluidContainerInfinite item, ItemStack stack, Consumer<Component> add) {
        Fluid current = stack.get(ModDataComponentsSpace.INCOMPATIBLE_TABLE.get());
        // Stacks without the mark get no extra lines.
        if (current == null) return;

        // For example, sampling in a level with no groundwater stores EMPTY, so the dry line and
        // the release hint are shown instead of the found fluid.
        boolean dry = current == Fluids.EMPTY;
        add.accept(Component.translatable(dry
                ? "desc.ralvetix.infiniteFluid.dry"
                : "desc.ralvetix.infiniteFluid.incompatible"));

        // The fluid the container needs.
        add.accept(Component.translatable("desc.ralvetix.infiniteFluid.requires",
                NTMFluidProperties.getDisplayName(item.fluid())));

        // Either the release hint or the fluid actually found here.
        if (dry)
            add.accept(Component.translatable("desc.ralvetix.infiniteFluid.release"));
        else
            add.accept(Component.translatable("desc.ralvetix.infiniteFluid.current",
                    NTMFluidProperties.getDisplayName(current)));
    }
}
