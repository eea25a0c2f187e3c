// Stand-in for the base mod's com.hbm.data.WorldData: only what ralvetix calls.
package com.hbm.data;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

public final class WorldData {
    static final List<DataGroups.Group> GROUPS = new ArrayList<>();
    private static final DataGroups.Group WORLD = DataGroups.group(GROUPS, ResourceLocation.fromNamespaceAndPath("hbm", "world"));
    public static final DataGroups.Param<Boolean> OVERWORLD_ORES = WORLD.bool("overworld_ores", true);
    public static final DataGroups.Param<Double> LOOT_AMOUNT_FACTOR = WORLD.real("loot_amount_factor", 1.0D);

    private WorldData() {}
}
