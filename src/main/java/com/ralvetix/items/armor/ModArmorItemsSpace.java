/*
 * Registers three items through RalveTix.REG and places each in the consumables creative tab after
 * an existing entry. The handles are created as the class initializes, and the static block then
 * queues the tab insertions.
 */
package com.ralvetix.items.armor;

import com.hbm.items.CreativeContents;
import com.hbm.items.armor.ItemModInsert;
import com.hbm.lib.Library;
import com.hbm.registration.Reg;
import com.ralvetix.RalveTix;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class ModArmorItemsSpace {

    private ModArmorItemsSpace() {}

    public static final Reg.Handle<ItemModOxy> OXY_PLSS =
            RalveTix.REG.item("oxy_plss", props -> new ItemModOxy(props, 16_000, 10, 1), Item.Properties::new);

    public static final Reg.Handle<ItemModInsert> INSERT_CMB =
            RalveTix.REG.item("insert_cmb", props -> new ItemModInsert(props, 9999, 0.7f, 0.9f, 0.4f, 1f), Item.Properties::new);

    /**
     * The only item here given a stack limit, sixteen.
     */
    public static final Reg.Handle<ItemLoxTank> LOX_TANK =
            RalveTix.REG.item("lox_tank", ItemLoxTank::new, () -> new Item.Properties().stacksTo(16));

    static {
        // The supplier delays OXY_PLSS.get() until the tab entry is built, rather than calling it
        // while this class initializes.
        CreativeContents.insertAfter(CreativeContents.Tab.CONSUMABLES, Library.id("anchor_remote"), () -> new ItemStack(OXY_PLSS.get()));
        CreativeContents.insertAfter(CreativeContents.Tab.CONSUMABLES, Library.id("insert_ghiorsium"), () -> new ItemStack(INSERT_CMB.get()));
        CreativeContents.insertAfter(CreativeContents.Tab.CONSUMABLES, Library.id("jetpack_tank"), () -> new ItemStack(LOX_TANK.get()));
    }
}
