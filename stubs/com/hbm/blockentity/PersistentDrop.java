// Stand-in for the base mod's com.hbm.blockentity.PersistentDrop: only what ralvetix calls.
package com.hbm.blockentity;

import com.hbm.backport.DataComponentGetter;

import net.minecraft.core.component.DataComponentMap;

public interface PersistentDrop {
    void writePersistent(DataComponentMap.Builder components);

    void readPersistent(DataComponentGetter components);

    String[] persistentKeys();
}
