// Stand-in for the base mod's com.hbm.client.VanishedEntities: only what ralvetix calls.
package com.hbm.client;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import net.minecraft.world.entity.Entity;

// Entities the client has been told to hide.
public final class VanishedEntities {
    private static final Set<Entity> VANISHED = Collections.newSetFromMap(new WeakHashMap<>());

    private VanishedEntities() {
    }

    public static boolean isVanished(Entity entity) {
        return VANISHED.contains(entity);
    }
}
