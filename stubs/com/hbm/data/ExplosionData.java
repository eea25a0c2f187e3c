// Stand-in for the base mod's com.hbm.data.ExplosionData: only what ralvetix calls.
package com.hbm.data;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

public final class ExplosionData {
    static final List<DataGroups.Group> GROUPS = new ArrayList<>();
    private static final DataGroups.Group EXPLOSIONS = DataGroups.group(GROUPS, ResourceLocation.fromNamespaceAndPath("hbm", "explosions"));
    // blast radius of a nuclear missile warhead
    public static final DataGroups.Param<Integer> MISSILE_RADIUS = EXPLOSIONS.positive("missile_radius", 100);

    private ExplosionData() {}
}
