/*
 * Gives antimatter torex clouds their own palette and a helper that spawns such a torex. register
 * ties colour to the TYPE id, and startFacAnti tags each new torex with that same id. Rings get a
 * grey floored at 0.25; every other cloudlet takes a fully saturated hue from its angle.
 */
package com.ralvetix.entity.effect;

import com.hbm.entity.ModEntities;
import com.hbm.entity.effect.EntityNukeTorex;

import java.awt.Color;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Antimatter torex palette: rings get a brightness-dependent grey, all other cloudlets get a
 * rainbow hue picked by {@linkplain EntityNukeTorex.Cloudlet#angle}.
 */
public final class TorexAntimatter {

    public static final int TYPE = 2;

    private TorexAntimatter() {}

    public static void register() {
        EntityNukeTorex.registerPalette(TYPE, TorexAntimatter::colour);
    }

    public static EntityNukeTorex startFacAnti(Level level, double x, double y, double z, float scale) {
        EntityNukeTorex torex = new EntityNukeTorex(ModEntities.NUKE_TOREX.get(), level);
        // The caller's scale is divided by 100 and held in 0.5 to 5: 100 gives 1.0, 20 gives 0.5
        // and 1000 gives 5.
        torex.setScale(Mth.clamp(scale * 0.01F, 0.5F, 5.0F));
        torex.setTorexType(TYPE);
        torex.setPos(x, y, z);

        level.addFreshEntity(torex);
        return torex;
    }

    private static void colour(EntityNukeTorex.Cloudlet cloud, double col) {
        if(cloud.type == EntityNukeTorex.TorexType.RING) {
            double grey = Math.max(col, 0.25D);
            cloud.colorR = grey;
            cloud.colorG = grey;
            cloud.colorB = grey;
        } else {
            // Dividing the angle by 2π gives the fraction of a full turn used as hue, so π maps to
            // 0.5 (cyan); the packed result holds red, green and blue in bits 16, 8 and 0.
            int rgb = Color.HSBtoRGB(cloud.angle / 2 / ((float) Math.PI), 1F, 1F);
            cloud.colorR = ((rgb >> 16) & 255) / 255D;
            cloud.colorG = ((rgb >> 8) & 255) / 255D;
            cloud.colorB = (rgb & 255) / 255D;
        }
    }
}
