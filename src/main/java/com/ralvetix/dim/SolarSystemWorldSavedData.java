package com.ralvetix.dim;

import com.hbm.backport.SavedDataCompat;
import com.hbm.backport.SavedDataType;
import com.ralvetix.dim.orbit.OrbitalStation;
import com.ralvetix.dim.trait.CelestialBodyTrait;
import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;

import org.jspecify.annotations.Nullable;

/**
 * The world's record of the solar system, kept with the overworld: each body's traits by body
 * name, and the orbital stations by their cell. The server publishes it when the overworld loads,
 * so bodies and stations reach it without a level; clients keep a synced copy of the traits.
 *
 * <p>On disk each trait is stored as its byte form under its class name, and each station as
 * the bytes of {@link OrbitalStation#serialize}.</p>
 */
public final class SolarSystemWorldSavedData extends SavedDataCompat {

    public static final Codec<SolarSystemWorldSavedData> CODEC = CompoundTag.CODEC.xmap(
            SolarSystemWorldSavedData::load, SolarSystemWorldSavedData::save);
    public static final SavedDataType<SolarSystemWorldSavedData> TYPE = new SavedDataType<>(
            ResourceLocation.fromNamespaceAndPath("ralvetix", "solar_system"), SolarSystemWorldSavedData::new, CODEC, null);

    /**
     * Volatile so a record published by the server thread is seen by every other thread.
     */
    private static volatile @Nullable SolarSystemWorldSavedData published;
    private static volatile @Nullable MinecraftServer server;

    /** The client's copy of every body's traits, replaced whole by each sync. */
    private static volatile Map<String, HashMap<Class<? extends CelestialBodyTrait>, CelestialBodyTrait>> clientTraits = Map.of();
    /** The thread that applies syncs, the client's main thread. */
    private static volatile @Nullable Thread clientThread;

    /**
     * Body name to the body's traits by trait class.
     */
    private final HashMap<String, HashMap<Class<? extends CelestialBodyTrait>, CelestialBodyTrait>> traitMap = new HashMap<>();
    private final Map<ChunkPos, OrbitalStation> stations = new HashMap<>();

    public SolarSystemWorldSavedData() {}

    public static SolarSystemWorldSavedData get(MinecraftServer server) {
        // Always kept in the overworld's storage, so every level shares one record.
        return SavedDataType.computeIfAbsent(server.overworld().getDataStorage(), TYPE);
    }

    public static SolarSystemWorldSavedData get(ServerLevel level) {
        return get(level.getServer());
    }

    /** Makes the server's record the one bodies and stations use, every body holding its traits. */
    public static void publish(MinecraftServer server) {
        SolarSystemWorldSavedData data = get(server);
        // Existing or saved traits stay. Only bodies absent from the record get copies of their
        // defaults.
        for (CelestialBody body : CelestialBody.getAllBodies()) data.traitsOf(body);
        // Server is set before published. A reader that sees the record through the volatile field
        // also sees its server.
        SolarSystemWorldSavedData.server = server;
        published = data;
    }

    /** The record of the running server, or null while none runs. */
    public static @Nullable SolarSystemWorldSavedData published() {
        return published;
    }

    public static @Nullable MinecraftServer server() {
        return server;
    }

    public static void onServerStopping() {
        // Cleared so a later world never reaches the stopped server's record.
        published = null;
        server = null;
    }

    /** Marks the published record for saving, after a trait changed in place. */
    public static void markDirty() {
        SolarSystemWorldSavedData data = published;
        if (data != null) data.setDirty();
    }

    /** The body's traits, or null for a body never given any. */
    public @Nullable HashMap<Class<? extends CelestialBodyTrait>, CelestialBodyTrait> getTraits(String name) {
        return traitMap.get(name);
    }

    /** The body's traits, starting from copies of its defaults. */
    HashMap<Class<? extends CelestialBodyTrait>, CelestialBodyTrait> traitsOf(CelestialBody body) {
        // Filling in defaults does not mark the record dirty.
        return traitMap.computeIfAbsent(body.name, name -> body.copyDefaults());
    }

    public void setTraits(String name, HashMap<Class<? extends CelestialBodyTrait>, CelestialBodyTrait> traits) {
        // Stores the given map itself. Later in-place changes to it need markDirty to be saved.
        traitMap.put(name, traits);
        setDirty();
    }

    /** The stations by the cell they sit in; stations are added and removed through this map. */
    public Map<ChunkPos, OrbitalStation> getStations() {
        // The live map. Changes are saved only once the record is marked dirty.
        return stations;
    }

    // ---- client copy ----

    public static Map<String, HashMap<Class<? extends CelestialBodyTrait>, CelestialBodyTrait>> clientTraits() {
        return clientTraits;
    }

    public static @Nullable HashMap<Class<? extends CelestialBodyTrait>, CelestialBodyTrait> getClientTraits(String name) {
        return clientTraits.get(name);
    }

    /** Takes a sync's traits; called on the client's main thread, which is then known as such. */
    public static void updateClientTraits(Map<String, HashMap<Class<? extends CelestialBodyTrait>, CelestialBodyTrait>> traits) {
        // Replaces the reference whole. A reader holding the old map keeps a consistent old copy.
        clientTraits = traits;
        // Until the first sync clientThread is null, so onClientThread is false on every thread.
        clientThread = Thread.currentThread();
    }

    /** Whether the caller runs on the client's main thread, which reads the synced traits. */
    public static boolean onClientThread() {
        return Thread.currentThread() == clientThread;
    }

    // ---- disk ----

    private static SolarSystemWorldSavedData load(CompoundTag tag) {
        SolarSystemWorldSavedData data = new SolarSystemWorldSavedData();
        CompoundTag bodies = tag.getCompound("traits");
        for (String name : bodies.getAllKeys()) {
            CompoundTag saved = bodies.getCompound(name);
            HashMap<Class<? extends CelestialBodyTrait>, CelestialBodyTrait> traits = new HashMap<>();
            // Only listed trait classes are read, under their simple names. Renaming a class drops
            // its saved data, and two classes with one simple name collide.
            for (Class<? extends CelestialBodyTrait> type : CelestialBodyTrait.traitList) {
                if (!saved.contains(type.getSimpleName())) continue;
                CelestialBodyTrait trait = CelestialBodyTrait.create(type);
                trait.readFromBytes(Unpooled.wrappedBuffer(saved.getByteArray(type.getSimpleName())));
                traits.put(type, trait);
            }
            // A saved body gets exactly its saved traits. traitsOf then adds no defaults to it.
            data.traitMap.put(name, traits);
        }
        CompoundTag stations = tag.getCompound("stations");
        for (String key : stations.getAllKeys()) {
            OrbitalStation station = OrbitalStation.deserialize(Unpooled.wrappedBuffer(stations.getByteArray(key)));
            // Keyed by the station's own cell, not the tag key. Two stations on one cell leave the
            // last one read.
            data.stations.put(new ChunkPos(station.dX, station.dZ), station);
        }
        return data;
    }

    private CompoundTag save() {
        CompoundTag bodies = new CompoundTag();
        traitMap.forEach((name, traits) -> {
            CompoundTag saved = new CompoundTag();
            traits.forEach((type, trait) -> saved.putByteArray(type.getSimpleName(), bytes(trait::writeToBytes)));
            bodies.put(name, saved);
        });
        CompoundTag saved = new CompoundTag();
        // Keys are running indices made anew on each save. load ignores them.
        int i = 0;
        for (OrbitalStation station : stations.values()) saved.putByteArray(Integer.toString(i++), bytes(station::serialize));
        CompoundTag tag = new CompoundTag();
        tag.put("traits", bodies);
        tag.put("stations", saved);
        return tag;
    }

    private static byte[] bytes(Consumer<ByteBuf> writer) {
        ByteBuf buf = Unpooled.buffer();
        try {
            writer.accept(buf);
            byte[] bytes = new byte[buf.readableBytes()];
            buf.readBytes(bytes);
            return bytes;
        } finally {
            // Released even when the writer throws, so a failed write leaks no buffer.
            buf.release();
        }
    }
}
