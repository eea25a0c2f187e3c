/*
 * A creeper variant whose detonation throws giblet particles and runs a configured ExplosionVNT
 * that turns the blocks it affects into tumor blocks. detonate builds the explosion, attaches a
 * block allocator, block processor, entity processor, player processor and sound/visual effect,
 * then fires it. Being powered raises the blast strength and the allocator's second argument.
 * Death loot adds gunpowder on top of the base creeper drops.
 */
package com.ralvetix.entity.mob;

import com.hbm.entity.mob.EntityCreeperBase;
import com.hbm.explosion.vanillant.ExplosionVNT;
import com.hbm.explosion.vanillant.interfaces.IExplosionSFX;
import com.hbm.explosion.vanillant.standard.BlockAllocatorBulkie;
import com.hbm.explosion.vanillant.standard.BlockMutatorBulkie;
import com.hbm.explosion.vanillant.standard.BlockProcessorStandard;
import com.hbm.explosion.vanillant.standard.EntityProcessorStandard;
import com.hbm.explosion.vanillant.standard.ExplosionEffectStandard;
import com.hbm.explosion.vanillant.standard.PlayerProcessorStandard;
import com.hbm.particle.helper.ParticleCreators;
import com.ralvetix.blocks.TerrainBlocksSpace;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class EntityCreeperFlesh extends EntityCreeperBase {

    public EntityCreeperFlesh(final EntityType<? extends EntityCreeperFlesh> entityType, final Level level) {
        super(entityType, level);
    }

    protected void detonate(final ServerLevel level) {
        ParticleCreators.giblets(level, this, 0, 2);

        // A powered creeper hits at strength 7, an unpowered one at 4.
        final float strength = isPowered() ? 7f : 4f;

        final ExplosionVNT vnt = new ExplosionVNT(level, getX(), getY(), getZ(), strength, this);
        // The second argument doubles when powered, from 8 to 16; the first stays 30 in both
        // cases.
        vnt.setBlockAllocator(new BlockAllocatorBulkie(30, isPowered() ? 16 : 8));
        // blocks caught in the blast are turned into tumor
        vnt.setBlockProcessor(
                new BlockProcessorStandard().withBlockEffect(
                        new BlockMutatorBulkie(() -> TerrainBlocksSpace.TUMOR.get().defaultBlockState())
                )
        );
        // Entities are handled with a range modifier of 0.25 applied to this blast.
        vnt.setEntityProcessor(new EntityProcessorStandard().withRangeMod(0.25f));
        vnt.setPlayerProcessor(new PlayerProcessorStandard());
        vnt.setSFX(new IExplosionSFX[] {
            new ExplosionEffectStandard()
        });

        // Every processor and the effect are attached above, so the blast runs with all of them in
        // place.
        vnt.explode();
    }

    @Override
    protected void dropCustomDeathLoot(final ServerLevel level, final DamageSource source, final boolean player) {
        // Base loot is kept and gunpowder is added through the shared drop helper.
        super.dropCustomDeathLoot(level, source, player);
        MobDrops.dropFew(level, this, source, Items.GUNPOWDER);
    }
}
