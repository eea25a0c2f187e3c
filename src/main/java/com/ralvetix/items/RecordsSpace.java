/*
 * Registers three single-stack rare music disc items, one per Song constant, and queues each for
 * the vanilla tools and utilities creative tab. Building the handles at class load reads Song
 * first, since record() calls song.path() and song.key(). Java runs static initializers in textual
 * order, so the three handle fields are assigned before the static block below loops over them.
 * Moving the block above the fields would make it read null handles.
 */
package com.ralvetix.items;

import com.hbm.registration.NeoForgeRegistrar;
import com.hbm.registration.Reg;
import com.hbm.registration.RegistryHandle;
import com.ralvetix.RalveTix;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.JukeboxSong;
import net.minecraft.world.item.Rarity;

// spotless:off
public final class RecordsSpace {
  /**
   * Each constant registers its sound under "ralvetix:" plus the given name, once, when the enum
   * class is first loaded.
   */
  public enum Song {
    GS("music.record_god_speed", 353.152f),
    GP("music.record_goop", 240.789f),
    EL("music.record_ethereal", 197.739f);
    public static final int COMPARATOR_OUTPUT = 15;
    public final RegistryHandle<SoundEvent> sound;
    /**
     * Kept in seconds exactly as written in the constant list and returned unchanged by
     * lengthSeconds().
     */
    private final float lengthSeconds;
    Song(String soundName, float lengthSeconds) {
      this.sound = NeoForgeRegistrar.registerSound("ralvetix:" + soundName);
      this.lengthSeconds = lengthSeconds;
    }
    /**
     * Uses Locale.ROOT so the result does not depend on the machine's locale, for example GS
     * becomes "gs". The same path feeds both the item id "record_gs" and the song key.
     */
    public String path() { return this.name().toLowerCase(Locale.ROOT); }
    public float lengthSeconds() { return lengthSeconds; }
    /**
     * Only builds a reference into the jukebox song registry, for example ralvetix:el for EL.
     * Nothing here registers the song under that id.
     */
    public ResourceKey<JukeboxSong> key() {
      return ResourceKey.create(Registries.JUKEBOX_SONG,
          ResourceLocation.fromNamespaceAndPath("ralvetix", path()));
    }
  }

  public static final Reg.Handle<Item> RECORD_GS = record(Song.GS);
  public static final Reg.Handle<Item> RECORD_GP = record(Song.GP);
  public static final Reg.Handle<Item> RECORD_EL = record(Song.EL);

  // add the records to the vanilla tools and utilities tab
  static {
    for (var record : List.of(RECORD_GS, RECORD_GP, RECORD_EL)) {
      // Each loop pass captures its own handle. record.get() runs only when the supplier is
      // called, not inside this static initializer.
      Supplier<ItemStack> entry = () -> new ItemStack(record.get());
      NeoForgeRegistrar.vanillaTabEntries.add(Map.entry(
          CreativeModeTabs.TOOLS_AND_UTILITIES,
          entry
      ));
    }
  }

  /**
   * Names the item "record_" plus the song path, so Song.GP gives "record_gp". It ties the item to
   * song.key(), so the item id and the song id share the same path.
   */
  private static Reg.Handle<Item> record(Song song) {
    return RalveTix.REG.item(
        "record_" + song.path(),
        Item::new,
        () -> new Item.Properties()
            .stacksTo(1)
            .rarity(Rarity.RARE)
            .jukeboxPlayable(song.key())
    );
  }

  private RecordsSpace() {}
}
// spotless:on
