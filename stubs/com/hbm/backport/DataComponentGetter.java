// Stand-in for the base mod's com.hbm.backport.DataComponentGetter: only what ralvetix calls.
package com.hbm.backport;

import net.minecraft.core.component.DataComponentType;

public interface DataComponentGetter {
    <T> T get(DataComponentType<? extends T> type);
}
