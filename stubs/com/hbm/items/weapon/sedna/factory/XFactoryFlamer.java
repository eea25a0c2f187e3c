// Stand-in for the base mod's com.hbm.items.weapon.sedna.factory.XFactoryFlamer: only what ralvetix calls.
package com.hbm.items.weapon.sedna.factory;

import com.hbm.items.weapon.sedna.BulletConfig;

public final class XFactoryFlamer {
    public static final BulletConfig flame_balefire = new BulletConfig().setDamage(2F).setVel(1F).setGrav(0.0025D).setLife(200);

    private XFactoryFlamer() {}
}
