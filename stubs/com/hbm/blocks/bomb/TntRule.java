// Stand-in for the base mod's com.hbm.blocks.bomb.TntRule: only what ralvetix calls.
package com.hbm.blocks.bomb;

import net.minecraft.world.level.Level;

public final class TntRule {
    private TntRule() {}

    public static boolean explodes(Level level) {
        return true;
    }
}
