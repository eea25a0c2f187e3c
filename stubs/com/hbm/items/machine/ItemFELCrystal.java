// Stand-in for the base mod's com.hbm.items.machine.ItemFELCrystal: only what ralvetix calls.
package com.hbm.items.machine;

import net.minecraft.world.item.Item;

public class ItemFELCrystal extends Item {
    public final EnumWavelengths wavelength;

    public ItemFELCrystal(Item.Properties properties, EnumWavelengths wavelength) {
        super(properties);
        this.wavelength = wavelength;
    }
}
