// Stand-in for the base mod's com.hbm.hazard.HazardEntry: only what ralvetix calls.
package com.hbm.hazard;

import com.hbm.hazard.modifier.IHazardModifier;
import com.hbm.hazard.type.IHazardType;

import java.util.ArrayList;
import java.util.List;

public class HazardEntry {
    public final IHazardType type;
    public final double baseLevel;
    public final List<IHazardModifier> mods = new ArrayList<>();

    public HazardEntry(IHazardType type, double baseLevel) {
        this.type = type;
        this.baseLevel = baseLevel;
    }

    public HazardEntry addMod(IHazardModifier mod) {
        mods.add(mod);
        return this;
    }
}
