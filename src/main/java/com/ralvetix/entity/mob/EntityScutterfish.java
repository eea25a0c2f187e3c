/*
 * A fish mob that sets EntityFish's swim-speed and watch-distance hooks to its own values. It adds
 * a few scuttertail items to the inherited death loot.
 */
package com.ralvetix.entity.mob;

import com.ralvetix.items.TerrainItemsSpace;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntityScutterfish extends EntityFish {
    public EntityScutterfish(final EntityType<? extends EntityScutterfish> entityType, final Level level) {
        super(entityType, level);
    }

    @Override
    protected double swimSpeed() {
        return 1.5;
    }

    @Override
    protected float watchDistance() {
        return 6f;
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean player) {
        super.dropCustomDeathLoot(level, source, player);
        // Parent drops come first, then MobDrops adds the scuttertail.
        MobDrops.dropFew(level, this, source, TerrainItemsSpace.SCUTTERTAIL.get());
    }
}
