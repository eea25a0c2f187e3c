/*
 * Registers a data component that stores a list of dimension-qualified positions, a single-stack
 * transporter linker item, a control-tab entry for that item, and a clientbound network payload.
 * The component is saved through GlobalPos.CODEC.listOf() and sent to clients through the matching
 * stream codec. Both codecs are built from GlobalPos, so saved data and synced data hold the same
 * list form. The item and the payload are set up when the class loads.
 */
package com.ralvetix.items;

import com.hbm.items.CreativeContents;
import com.hbm.lib.Library;
import com.hbm.packet.PayloadHandlerThread;
import com.hbm.platform.NeoForgeNetwork;
import com.hbm.registration.NeoForgeRegistrar;
import com.hbm.registration.Reg;
import com.hbm.registration.RegistryHandle;
import com.ralvetix.RalveTix;
import com.ralvetix.items.tool.ItemTransporterLinker;
import com.ralvetix.items.tool.TransporterLinkerPayload;

import java.util.List;

import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class StationItemsSpace {
  /**
   * Each entry pairs a dimension with a block position, and an empty list is a valid value. The
   * type comes from a builder, so both codecs are fixed once the component is registered.
   */
  public static final RegistryHandle<DataComponentType<List<GlobalPos>>> TRANSPORTER_LINKS =
      NeoForgeRegistrar.registerDataComponent(
          "ralvetix:transporter_links",
          DataComponentType.<List<GlobalPos>>builder()
              .persistent(GlobalPos.CODEC.listOf())
              .networkSynchronized(
                  GlobalPos.STREAM_CODEC.apply(ByteBufCodecs.list()))
              .build());

  public static final Reg.Handle<ItemTransporterLinker> TRANSPORTER_LINKER =
      RalveTix.REG.item(
          "transporter_linker",
          ItemTransporterLinker::new,
          () -> new Item.Properties().stacksTo(1));

  static {
    // The stack is built through a supplier, so TRANSPORTER_LINKER.get() is not called during
    // class initialization.
    CreativeContents.insertAfter(
        CreativeContents.Tab.CONTROL,
        Library.id("inf_water_mk2"),
        () -> new ItemStack(TRANSPORTER_LINKER.get()));

    // Adds a server-to-client registration that pairs the payload type with its stream codec and
    // handle method. PayloadHandlerThread.MAIN is the thread option passed for running that
    // handler.
    NeoForgeNetwork.clientbound.add(
        new NeoForgeNetwork.Registration<>(
            TransporterLinkerPayload.TYPE,
            TransporterLinkerPayload.STREAM_CODEC,
            TransporterLinkerPayload::handle,
            PayloadHandlerThread.MAIN));
  }

  private StationItemsSpace() {}
}
