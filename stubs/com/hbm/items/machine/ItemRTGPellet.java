// Stand-in for the base mod's com.hbm.items.machine.ItemRTGPellet: only what ralvetix calls.
package com.hbm.items.machine;

import com.hbm.items.ModItems;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public class ItemRTGPellet extends Item {
    public final int heat;
    protected @Nullable DepletedRTGMaterial decayItem;
    protected long halflife;
    protected double lifespan;

    public ItemRTGPellet(Item.Properties properties, int heat) {
        super(properties);
        this.heat = heat;
    }

    public ItemRTGPellet setDecays(@Nullable DepletedRTGMaterial decayItem, long halflife, double lifespan) {
        this.decayItem = decayItem;
        this.halflife = halflife;
        this.lifespan = lifespan;
        return this;
    }

    public ItemStack getDecayItem() {
        return decayItem == null ? ItemStack.EMPTY : new ItemStack(ModItems.PELLET_RTG_DEPLETED.get(decayItem));
    }
}
