// Stand-in for the base mod's com.hbm.packet.SyncField: only what ralvetix calls.
package com.hbm.packet;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

// Marks a block entity field as synced with the sync units whose bits are set in units.
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SyncField {
    long units();
}
