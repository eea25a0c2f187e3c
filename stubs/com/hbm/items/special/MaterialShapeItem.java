// Stand-in for the base mod's com.hbm.items.special.MaterialShapeItem: only what ralvetix calls.
package com.hbm.items.special;

import com.hbm.inventory.material.MaterialShapes;
import com.hbm.inventory.material.NTMMaterial;

import net.minecraft.world.item.Item;

public class MaterialShapeItem extends Item {
    public final MaterialShapes shape;
    public final NTMMaterial material;

    public MaterialShapeItem(Item.Properties properties, MaterialShapes shape, NTMMaterial material) {
        super(properties);
        this.shape = shape;
        this.material = material;
    }
}
