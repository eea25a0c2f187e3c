// Stand-in for the base mod's com.hbm.api.control.IControlReceiver: only what ralvetix calls.
package com.hbm.api.control;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

public interface IControlReceiver {
    boolean hasPermission(Player player);

    void receiveControl(CompoundTag data);

    // The same message with the player who sent it; by default the player is not needed.
    default void receiveControl(Player player, CompoundTag data) {
        receiveControl(data);
    }
}
