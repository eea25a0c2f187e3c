/*
 * Registers five item data components under the ralvetix namespace, each paired with a codec for
 * saving with the stack and a stream codec for syncing to clients, so a value survives both saves
 * and network transfer. Other code reads and writes the drive, rocket, orbit and fluid values on
 * stacks through these handles, and both codecs of a component must encode the same value type.
 */
package com.ralvetix.items;

import com.hbm.registration.NeoForgeRegistrar;
import com.hbm.registration.RegistryHandle;
import com.ralvetix.handler.RocketStruct;
import com.ralvetix.saveddata.satellites.SatelliteOrbit;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.Unit;
import net.minecraft.world.level.material.Fluid;

public final class ModDataComponentsSpace {
    private ModDataComponentsSpace() {}

    public static final RegistryHandle<DataComponentType<ItemVOTVdrive.Data>> DRIVE =
            NeoForgeRegistrar.registerDataComponent("ralvetix:drive", DataComponentType.<ItemVOTVdrive.Data>builder()
                    .persistent(ItemVOTVdrive.Data.CODEC)
                    .networkSynchronized(ItemVOTVdrive.Data.STREAM_CODEC).build());

    public static final RegistryHandle<DataComponentType<RocketStruct>> ROCKET =
            NeoForgeRegistrar.registerDataComponent("ralvetix:rocket", DataComponentType.<RocketStruct>builder()
                    .persistent(RocketStruct.CODEC)
                    .networkSynchronized(RocketStruct.STREAM_CODEC).build());

    /**
     * Unit carries no data, so this component works as a flag: a stack either has it or lacks it,
     * and the stream codec writes nothing beyond that presence.
     */
    public static final RegistryHandle<DataComponentType<Unit>> ROCKET_FUELED =
            NeoForgeRegistrar.registerDataComponent("ralvetix:rocket_fueled", DataComponentType.<Unit>builder()
                    .persistent(Unit.CODEC)
                    .networkSynchronized(StreamCodec.unit(Unit.INSTANCE)).build());

    public static final RegistryHandle<DataComponentType<SatelliteOrbit>> SATELLITE_ORBIT =
            NeoForgeRegistrar.registerDataComponent("ralvetix:satellite_orbit", DataComponentType.<SatelliteOrbit>builder()
                    .persistent(SatelliteOrbit.CODEC)
                    .networkSynchronized(SatelliteOrbit.STREAM_CODEC).build());

    /**
     * The fluid is saved by its registry name but sent over the network by registry id, so client
     * and server need matching fluid registries.
     */
    public static final RegistryHandle<DataComponentType<Fluid>> INCOMPATIBLE_TABLE =
            NeoForgeRegistrar.registerDataComponent("ralvetix:incompatible_table", DataComponentType.<Fluid>builder()
                    .persistent(BuiltInRegistries.FLUID.byNameCodec())
                    .networkSynchronized(ByteBufCodecs.registry(Registries.FLUID)).build());
}
