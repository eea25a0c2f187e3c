/*
 * Defines an RTG pellet whose decay product is looked up through a registry handle each time it is
 * requested, rather than being fixed when the pellet is built.
 */
package com.ralvetix.items.machine;

import com.hbm.items.machine.ItemRTGPellet;
import com.hbm.registration.Reg;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemRTGPelletSpace extends ItemRTGPellet {

	private final Reg.Handle<? extends Item> residual;

	public ItemRTGPelletSpace(Properties properties, int heat, Reg.Handle<? extends Item> residual, long halflife, double halflifeCount) {
		super(properties, heat);
		this.residual = residual;
		// The decay item is passed as null; getDecayItem below builds the residual from the handle
		// instead.
		this.setDecays(null, halflife, halflifeCount);
	}

	@Override
	public ItemStack getDecayItem() {
		return new ItemStack(residual.get());
	}
}
