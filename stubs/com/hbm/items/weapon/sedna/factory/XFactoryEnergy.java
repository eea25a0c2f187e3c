// Stand-in for the base mod's com.hbm.items.weapon.sedna.factory.XFactoryEnergy: only what ralvetix calls.
package com.hbm.items.weapon.sedna.factory;

import com.hbm.items.weapon.sedna.BulletConfig;

public final class XFactoryEnergy {
    public static final BulletConfig energy_tesla_overcharge = new BulletConfig().setDamage(1.5F).setLife(5);
    public static final BulletConfig energy_emerald_overcharge = new BulletConfig().setDamage(1.5F).setLife(5);

    private XFactoryEnergy() {}
}
