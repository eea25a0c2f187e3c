// Stand-in for the base mod's com.hbm.packet.PayloadHandlerThread: only what ralvetix calls.
package com.hbm.packet;

// Where a payload handler runs: on the game thread, or right on the network thread.
public enum PayloadHandlerThread {
    MAIN,
    NETWORK
}
