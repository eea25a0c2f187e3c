// Stand-in for the base mod's com.hbm.items.weapon.sedna.factory.XFactory762mm: only what ralvetix calls.
package com.hbm.items.weapon.sedna.factory;

import com.hbm.items.weapon.sedna.BulletConfig;

public final class XFactory762mm {
    public static final BulletConfig r762_ap = new BulletConfig().setDamage(1.5F).setVel(10F);

    private XFactory762mm() {}
}
