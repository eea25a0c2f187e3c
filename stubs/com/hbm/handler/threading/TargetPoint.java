// Stand-in for the base mod's com.hbm.handler.threading.TargetPoint: only what ralvetix calls.
package com.hbm.handler.threading;

import net.minecraft.world.level.Level;

public record TargetPoint(Level level, double x, double y, double z, double range) {}
