// Stand-in for the base mod's com.hbm.packet.SyncUnitSchema: only what ralvetix calls.
package com.hbm.packet;

import io.netty.buffer.ByteBuf;

// A block entity whose client state travels in numbered sync units; the mask names the units it uses.
public interface SyncUnitSchema {
    long syncUnitMask();

    void writeSyncUnit(int unit, ByteBuf output);

    void readSyncUnit(int unit, ByteBuf input);

    // runs on the client after the units in the mask were read
    default void afterSyncUnits(long units) {}

    // runs on the client after the first full sync
    default void afterInitialSyncUnits() {}
}
