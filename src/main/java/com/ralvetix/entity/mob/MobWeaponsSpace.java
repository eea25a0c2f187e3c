/*
 * Holds shared weapon constants for mobs: zero-knockback variants of four bullet configurations
 * and one enlarged spent-casing type.
 */
package com.ralvetix.entity.mob;

import com.hbm.items.weapon.sedna.BulletConfig;
import com.hbm.items.weapon.sedna.factory.XFactory762mm;
import com.hbm.items.weapon.sedna.factory.XFactoryEnergy;
import com.hbm.items.weapon.sedna.factory.XFactoryFlamer;
import com.hbm.particle.SpentCasing;

public final class MobWeaponsSpace {
    /**
     * Each constant is built once, at class load, from the named factory config with knockback set
     * to 0.
     */
    public static final BulletConfig R762_AP_STILL = XFactory762mm.r762_ap.clone().setKnockback(0);
    public static final BulletConfig EMERALD_OVERCHARGE_STILL = XFactoryEnergy.energy_emerald_overcharge.clone().setKnockback(0);
    public static final BulletConfig TESLA_OVERCHARGE_STILL = XFactoryEnergy.energy_tesla_overcharge.clone().setKnockback(0);
    public static final BulletConfig FLAME_BALEFIRE_STILL = XFactoryFlamer.flame_balefire.clone().setKnockback(0);

    /**
     * A shotgun-type casing with two colours, drawn at ten times scale, registered under the name
     * TankGa, with a max age of 60.
     */
    public static final SpentCasing TANK_CASING = new SpentCasing(SpentCasing.CasingType.SHOTGUN).setColor(new int[] { 0xE5DD00, 0x757575 }).setScale(10f).register("TankGa").setMaxAge(60);

    private MobWeaponsSpace() {
    }
}
