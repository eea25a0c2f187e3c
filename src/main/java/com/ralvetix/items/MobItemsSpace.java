/*
 * Registers two single-stack items, an angel battery core and an angel spawner, and adds them to
 * creative tabs; the static block only stores suppliers, so each handle's get() runs later when
 * the tabs are filled.
 */
package com.ralvetix.items;

import com.hbm.items.CreativeContents;
import com.hbm.items.machine.ItemBattery;
import com.hbm.items.special.ItemChopper;
import com.hbm.lib.Library;
import com.hbm.registration.Reg;
import com.ralvetix.RalveTix;
import com.ralvetix.entity.MobsSpace;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class MobItemsSpace {

    private MobItemsSpace() {}

    public static final Reg.Handle<ItemBattery> CORE_ANGEL = RalveTix.REG.item("core_angel",
            props -> new ItemBattery(props, 16_000_000L, 16_000_000L, 800_000L),
            () -> new Item.Properties().stacksTo(1));

    /**
     * The entity type sits behind a lambda so MobsSpace.BF_ANGEL is resolved on demand rather than
     * while this class initializes.
     */
    public static final Reg.Handle<ItemChopper> SPAWN_ANGEL = RalveTix.REG.item("spawn_angel",
            props -> new ItemChopper(props, () -> MobsSpace.BF_ANGEL.get(), 25, mob -> {}, new String[0]),
            () -> new Item.Properties().stacksTo(1));

    static {
        // The empty and full battery stacks share the same cube_power anchor.
        CreativeContents.insertAfter(CreativeContents.Tab.CONTROL, Library.id("cube_power"),
                () -> CORE_ANGEL.get().empty());
        CreativeContents.insertAfter(CreativeContents.Tab.CONTROL, Library.id("cube_power"),
                () -> CORE_ANGEL.get().full());
        CreativeContents.insertAfter(CreativeContents.Tab.CONSUMABLES, Library.id("spawn_duck"),
                () -> new ItemStack(SPAWN_ANGEL.get()));
    }
}
