// Stand-in for the base mod's com.hbm.integration.recipeviewer.PageLayout: only what ralvetix calls.
package com.hbm.integration.recipeviewer;

import com.hbm.inventory.fluid.FluidStackNTM;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.material.Fluid;

public class PageLayout {
    public final List<Slot> slots = new ArrayList<>();

    public Slot input(int x, int y) {
        return add(Role.INPUT, x, y);
    }

    public Slot output(int x, int y) {
        return add(Role.OUTPUT, x, y);
    }

    public Slot catalyst(int x, int y) {
        return add(Role.CATALYST, x, y);
    }

    private Slot add(Role role, int x, int y) {
        Slot slot = new Slot(role, x, y);
        slots.add(slot);
        return slot;
    }

    public enum Role {
        INPUT,
        OUTPUT,
        CATALYST
    }

    public static final class Slot {
        public final Role role;
        public final int x, y;
        public boolean background;
        public final List<ItemStack> items = new ArrayList<>();
        public final List<FluidStackNTM> fluids = new ArrayList<>();
        public BiConsumer<Object, Consumer<Component>> tooltip = (shown, lines) -> {};

        Slot(Role role, int x, int y) {
            this.role = role;
            this.x = x;
            this.y = y;
        }

        public Slot background() {
            background = true;
            return this;
        }

        public Slot item(ItemLike item) {
            return item(new ItemStack(item));
        }

        public Slot item(ItemStack stack) {
            items.add(stack);
            return this;
        }

        public Slot items(List<ItemStack> stacks) {
            items.addAll(stacks);
            return this;
        }

        public Slot fluid(FluidStackNTM fluid) {
            fluids.add(fluid);
            return this;
        }

        public Slot fluid(Fluid fluid) {
            return fluid(new FluidStackNTM(fluid, 1000));
        }

        public Slot fluid(Fluid fluid, int amount) {
            return fluid(new FluidStackNTM(fluid, amount));
        }

        public Slot tooltip(BiConsumer<Object, Consumer<Component>> tooltip) {
            this.tooltip = tooltip;
            return this;
        }
    }
}
