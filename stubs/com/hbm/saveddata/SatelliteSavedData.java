// Stand-in for the base mod's com.hbm.saveddata.SatelliteSavedData: only what ralvetix calls.
package com.hbm.saveddata;

import java.util.HashMap;
import java.util.Map;

import com.hbm.backport.SavedDataCompat;
import com.hbm.backport.SavedDataType;
import com.hbm.handler.AddonHook;
import com.hbm.lib.Library;
import com.hbm.saveddata.satellites.Satellite;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

// The satellites of a level, by frequency.
public class SatelliteSavedData extends SavedDataCompat {
    public interface Lookup {
        SatelliteSavedData at(ServerLevel level, int x, int z);
    }

    // which level's satellites a position sees; the last installed lookup wins
    public static final AddonHook<Lookup> AT = new AddonHook<>();
    // run whenever any level's satellites change
    public static final AddonHook<Runnable> CHANGED = new AddonHook<>();
    private static final SavedDataType<SatelliteSavedData> TYPE =
            new SavedDataType<>(Library.id("satellites"), SatelliteSavedData::new, null, null);

    public final Map<Integer, Satellite> sats = new HashMap<>();

    public static SatelliteSavedData get(ServerLevel level) {
        return SavedDataType.computeIfAbsent(level.getDataStorage(), TYPE);
    }

    public static SatelliteSavedData at(Level level, int x, int z) {
        ServerLevel server = (ServerLevel) level;
        var lookups = AT.installed();
        return lookups.isEmpty() ? get(server) : lookups.get(lookups.size() - 1).at(server, x, z);
    }

    public Satellite getSatFromFreq(int freq) {
        return sats.get(freq);
    }

    // Call after sats changed: marks the data for saving and tells the listeners.
    public void changed() {
        setDirty();
        CHANGED.installed().forEach(Runnable::run);
    }
}
