// Stand-in for the base mod's com.hbm.api.energymk2.IEnergyHandlerMK2: only what ralvetix calls.
package com.hbm.api.energymk2;

public interface IEnergyHandlerMK2 {
    long getPower();

    void setPower(long power);

    long getMaxPower();
}
