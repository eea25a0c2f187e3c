// Stand-in for the base mod's com.hbm.api.tile.IHeatSource: only what ralvetix calls.
package com.hbm.api.tile;

// A machine whose heat (TU) the heat users on its heat-source cells draw.
public interface IHeatSource {
    int getHeatStored();

    void useUpHeat(int heat);
}
