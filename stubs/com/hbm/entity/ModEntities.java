// Stand-in for the base mod's com.hbm.entity.ModEntities: only what ralvetix calls.
package com.hbm.entity;

import com.hbm.entity.effect.EntityNukeTorex;
import com.hbm.entity.item.EntityFallingBlockNT;
import com.hbm.entity.item.EntityTntNtm;
import com.hbm.entity.logic.EntityBalefire;
import com.hbm.entity.logic.EntityBomber;
import com.hbm.entity.logic.EntityNukeExplosionMK5;
import com.hbm.entity.projectile.EntityBulletBaseMK4;
import com.hbm.entity.projectile.EntityBulletBeamBase;
import com.hbm.registration.Reg;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public final class ModEntities {
    private static final Reg.Namespace REG = Reg.in("hbm");

    public static final Reg.EntityHandle<EntityNukeTorex> NUKE_TOREX = misc("nuke_torex", EntityNukeTorex::new);
    public static final Reg.EntityHandle<EntityTntNtm> TNT_NTM = misc("tnt_ntm", EntityTntNtm::new);
    public static final Reg.EntityHandle<EntityBalefire> BALEFIRE = misc("balefire", EntityBalefire::new);
    public static final Reg.EntityHandle<EntityNukeExplosionMK5> NUKE_MK5 = misc("nuke_mk5", EntityNukeExplosionMK5::new);
    public static final Reg.EntityHandle<EntityFallingBlockNT> FALLING_BLOCK = misc("falling_block", EntityFallingBlockNT::new);
    public static final Reg.EntityHandle<EntityBulletBaseMK4> BULLET_MK4 = misc("bullet_mk4", EntityBulletBaseMK4::new);
    public static final Reg.EntityHandle<EntityBulletBeamBase> BULLET_BEAM = misc("bullet_beam", EntityBulletBeamBase::new);
    public static final Reg.EntityHandle<EntityBomber> BOMBER = misc("bomber", EntityBomber::new);

    private ModEntities() {}

    private static <T extends Entity> Reg.EntityHandle<T> misc(String name, EntityType.EntityFactory<T> factory) {
        return REG.entity(name, () -> EntityType.Builder.of(factory, MobCategory.MISC).build("hbm:" + name));
    }
}
