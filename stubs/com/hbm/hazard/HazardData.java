// Stand-in for the base mod's com.hbm.hazard.HazardData: only what ralvetix calls.
package com.hbm.hazard;

import java.util.ArrayList;
import java.util.List;

public class HazardData {
    public final List<HazardEntry> entries = new ArrayList<>();

    public HazardData addEntry(HazardEntry entry) {
        entries.add(entry);
        return this;
    }
}
