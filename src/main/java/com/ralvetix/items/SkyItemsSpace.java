/*
 * Registers a plain swarm member item and a single-stack satellite item, then a satellite type
 * that names the item's path. The static block passes that type to SatellitesSpace and
 * SatelliteItems and adds both items to creative tabs. DYSON_RELAY is final and set only in the
 * static block, which runs after the handle fields, so SAT_DYSON_RELAY is already assigned when it
 * is passed along.
 */
package com.ralvetix.items;

import com.hbm.items.CreativeContents;
import com.hbm.items.special.ItemSatellite;
import com.hbm.lib.Library;
import com.hbm.registration.Reg;
import com.hbm.saveddata.satellites.SatelliteType;
import com.ralvetix.RalveTix;
import com.ralvetix.saveddata.satellites.SatelliteDysonRelay;
import com.ralvetix.saveddata.satellites.SatelliteItems;
import com.ralvetix.saveddata.satellites.SatellitesSpace;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class SkyItemsSpace {
  public static final Reg.Handle<Item> SWARM_MEMBER =
      RalveTix.REG.item("swarm_member", Item::new, Item.Properties::new);
  public static final Reg.Handle<ItemSatellite> SAT_DYSON_RELAY =
      RalveTix.REG.item("sat_dyson_relay", ItemSatellite::new, () -> new Item.Properties().stacksTo(1));

  public static final SatelliteType DYSON_RELAY;

  static {
    // The location path "sat_dyson_relay" matches the name the satellite item is registered under
    // above.
    DYSON_RELAY = SatelliteType.register(
        "dyson_relay",
        ResourceLocation.fromNamespaceAndPath("ralvetix", "sat_dyson_relay"),
        "DYSON_RELAY",
        SatelliteDysonRelay::new,
        SatelliteDysonRelay.CODEC,
        null);
    // Links the type to the item handle itself, not to a stack, so the item is not resolved here.
    SatellitesSpace.satellite(DYSON_RELAY, 1f, 0.9f, 0.8f, SAT_DYSON_RELAY);
    SatelliteItems.description(DYSON_RELAY, "dyson_relay");
    // Both creative entries build their stacks lazily, so neither handle's get() runs during this
    // initializer.
    CreativeContents.insertAfter(
        CreativeContents.Tab.MISSILES, Library.id("sat_chip"), () -> new ItemStack(SAT_DYSON_RELAY.get()));
    CreativeContents.insertAfter(
        CreativeContents.Tab.PARTS, Library.id("crystal_charred"), () -> new ItemStack(SWARM_MEMBER.get()));
  }

  private SkyItemsSpace() {}
}
