// Stand-in for the base mod's com.hbm.blockentity.Synced: only what ralvetix calls.
package com.hbm.blockentity;

import net.minecraft.server.level.ServerPlayer;

public interface Synced {
    void markChanged();

    void syncTo(ServerPlayer player);
}
