package com.ralvetix.items.special;

import net.minecraft.world.item.Item;

/**
 * A clump of one metal sorted out of mineral dust, the last step of the mineral ore chain
 * (crystal, cleaned crystal, dust). ComponentItemsSpace registers one item per clump as
 * clump_&lt;name&gt;.
 */
public class ItemMineralOreSpace extends Item {

    /**
     * Each constant backs its own registered item, so renaming or removing one changes or drops
     * that item.
     */
    public enum Clump { IRON, COPPER, NICKEL, ZINC }

    /**
     * Set once per item, which tells the metal of the clump.
     */
    public final Clump clump;

    public ItemMineralOreSpace(Item.Properties properties, Clump clump) {
        super(properties);
        this.clump = clump;
    }
}
