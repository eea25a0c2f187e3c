// Stand-in for the base mod's com.hbm.packet.SyncList: only what ralvetix calls.
package com.hbm.packet;

import java.util.ArrayList;

// A list field synced as a whole with its block entity.
public class SyncList<E> extends ArrayList<E> {}
