package com.ralvetix.dim.trait;

import com.ralvetix.dim.CelestialBody;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * The Dyson swarms around a star: how many members each swarm id holds, and how many receivers
 * draw from it.
 */
public class CBT_Dyson extends CelestialBodyTrait {

    /**
     * Swarm id to member count; this is the only map written to bytes.
     */
    public final Map<Integer, Integer> members = new HashMap<>();
    /** Consumers counted over the last whole tick, and over the running one. */
    private final Map<Integer, Integer> consumers = new HashMap<>();
    /**
     * Filled during the running tick; endTick moves it into consumers.
     */
    private final Map<Integer, Integer> consuming = new HashMap<>();

    /** Members of the swarm under the id around the level's star; 0 without one. */
    public static int count(Level level, int id) {
        CBT_Dyson dyson = of(level);
        return dyson == null ? 0 : dyson.members.getOrDefault(id, 0);
    }

    /**
     * Counts the caller, once a tick, as drawing from the swarm, and returns how many did last
     * tick; 0 on a consumer's first tick.
     */
    public static int consumers(Level level, int id) {
        CBT_Dyson dyson = of(level);
        if (dyson == null) return 0;
        // Each call counts one, so calling more than once a tick overcounts.
        dyson.consuming.merge(id, 1, Integer::sum);
        // Last tick's total, steady for the whole tick whatever order consumers run in.
        return dyson.consumers.getOrDefault(id, 0);
    }

    /** Adds a member to the swarm under the id, giving the level's star a swarm trait if needed. */
    public static void launch(Level level, int id) {
        CelestialBody star = CelestialBody.getBody(level).getStar();
        HashMap<Class<? extends CelestialBodyTrait>, CelestialBodyTrait> traits = star.getTraits();
        // The trait map is fetched, changed and handed back through setTraits.
        CBT_Dyson dyson = (CBT_Dyson) traits.computeIfAbsent(CBT_Dyson.class, k -> new CBT_Dyson());
        dyson.members.merge(id, 1, Integer::sum);
        star.setTraits(traits);
    }

    private static @Nullable CBT_Dyson of(Level level) {
        return CelestialBody.getBody(level).getStar().getTrait(CBT_Dyson.class);
    }

    /** Closes the tick's count of consumers. */
    public void endTick() {
        // E.g. three calls during a tick make consumers return 3 all through the next tick.
        consumers.clear();
        consumers.putAll(consuming);
        consuming.clear();
    }

    @Override
    public void writeToBytes(ByteBuf buf) {
        // Consumer counts are not written; they stay with this instance.
        buf.writeInt(members.size());
        members.forEach((id, count) -> {
            buf.writeInt(id);
            buf.writeInt(count);
        });
    }

    @Override
    public void readFromBytes(ByteBuf buf) {
        members.clear();
        int size = buf.readInt();
        for (int i = 0; i < size; i++) members.put(buf.readInt(), buf.readInt());
    }
}
