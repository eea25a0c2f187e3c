// Stand-in for the base mod's com.hbm.NuclearTech: only what ralvetix calls.
package com.hbm;

import org.slf4j.Logger;

import com.mojang.logging.LogUtils;

public final class NuclearTech {
    public static final Logger LOGGER = LogUtils.getLogger();

    // the base mod's content holders; their static initializers create its registry handles
    private static final String[] CONTENT = {
        "com.hbm.sound.ModSounds", "com.hbm.particle.HbmParticles", "com.hbm.backport.item.food.ConsumableRegistry",
        "com.hbm.backport.item.armor.Equippable", "com.hbm.items.CreativeContents",
        "com.hbm.blocks.ModBlocks", "com.hbm.items.ModItems", "com.hbm.items.ModDataComponents",
        "com.hbm.blocks.ModBlockEntities", "com.hbm.entity.ModEntities", "com.hbm.world.HbmFeatures"
    };
    private static boolean loaded;

    private NuclearTech() {}

    // Loads the base mod's content and config before any addon registers, as the base mod's own constructor would.
    public static void loadContent() {
        if (loaded) return;
        loaded = true;
        for (String holder : CONTENT) {
            try {
                Class.forName(holder, true, NuclearTech.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                LOGGER.debug("content holder {} is absent", holder);
            }
        }
        com.hbm.config.NeoForgeHbmConfig.load();
    }
}
