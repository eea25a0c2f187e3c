// Stand-in for the base mod's com.hbm.items.machine.ItemRBMKPellet: only what ralvetix calls.
package com.hbm.items.machine;

import com.hbm.items.ModDataComponents;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemRBMKPellet extends Item {
    public final String fullName;
    public final boolean hazardous;

    public ItemRBMKPellet(Item.Properties properties, String fullName, boolean hazardous) {
        super(properties);
        this.fullName = fullName;
        this.hazardous = hazardous;
    }

    public ItemStack of(Stage stage) {
        ItemStack stack = new ItemStack(this);
        stack.set(ModDataComponents.PELLET_STAGE.get(), stage.depletion() + (stage.xenon() ? 5 : 0));
        return stack;
    }

    public record Stage(int depletion, boolean xenon) {
        public static Stage ofLegacy(int meta) {
            return new Stage(meta % 5, meta >= 5);
        }
    }
}
