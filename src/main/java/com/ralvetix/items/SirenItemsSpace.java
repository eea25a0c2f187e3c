/*
 * Registers a family of two cassette items, one for each listed track type, and adds both to the
 * templates creative tab. TRACKS is assigned before the static block, which reads it inside its
 * suppliers. The family's item constructor ignores the track type and passes only the properties
 * to ItemCassette.
 */
package com.ralvetix.items;

import com.hbm.items.CreativeContents;
import com.hbm.items.ModItems;
import com.hbm.items.machine.ItemCassette;
import com.hbm.lib.Library;
import com.hbm.registration.ItemFamily;
import com.ralvetix.RalveTix;

import java.util.Locale;

import net.minecraft.world.item.Item;

public final class SirenItemsSpace {
  public static final ItemFamily<ItemCassette.TrackType, ItemCassette> TRACKS =
      RalveTix.REG.family(
              new ItemCassette.TrackType[] {
                ItemCassette.TrackType.DISEMBODIED, ItemCassette.TrackType.SUICIDE,
              },
              (tt) -> "siren_track_" + tt.name().toLowerCase(Locale.ROOT),
              (p, tt) -> new ItemCassette(p),
              () -> new Item.Properties().stacksTo(1))
          .joins(ModItems.SIREN_TRACK);

  static {
    // Both entries use the same anchor id. Their stacks are only built when the suppliers are
    // called.
    CreativeContents.insertAfter(
        CreativeContents.Tab.TEMPLATES,
        Library.id("siren_track_razortrain"),
        () -> TRACKS.stack(ItemCassette.TrackType.DISEMBODIED));
    CreativeContents.insertAfter(
        CreativeContents.Tab.TEMPLATES,
        Library.id("siren_track_razortrain"),
        () -> TRACKS.stack(ItemCassette.TrackType.SUICIDE));
  }

  private SirenItemsSpace() {}
}
