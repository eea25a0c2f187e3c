package com.ralvetix.items;

import com.hbm.items.machine.ItemSatelliteChip;
import com.hbm.registration.Reg;
import com.hbm.saveddata.satellites.SatelliteType;
import com.ralvetix.RalveTix;
import com.ralvetix.saveddata.satellites.SatelliteItems;
import com.ralvetix.saveddata.satellites.SatelliteRailgun;
import com.ralvetix.saveddata.satellites.SatellitesSpace;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/**
 * The war satellite: its chip item and its {@link SatelliteType}.
 */
public final class WarItemsSpace {

    public static final Reg.Handle<ItemSatelliteChip> SAT_WAR =
            RalveTix.REG.item("sat_war", ItemSatelliteChip::new,
                    () -> new Item.Properties().stacksTo(1));
    /**
     * Registered under the "ralvetix" namespace with the same path as the chip item. The last
     * argument is passed as null.
     */
    public static final SatelliteType WAR = SatelliteType.register("war",
            ResourceLocation.fromNamespaceAndPath("ralvetix", "sat_war"),
            "WAR", SatelliteRailgun::new, SatelliteRailgun.CODEC, null);

    static {
        // Ties the satellite type to its chip and sets its three numeric parameters to zero.
        SatellitesSpace.satellite(WAR, 0, 0, 0, SAT_WAR);
        SatelliteItems.description(WAR, "war");
    }

    private WarItemsSpace() {}
}
