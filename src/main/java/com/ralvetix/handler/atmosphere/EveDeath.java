package com.ralvetix.handler.atmosphere;

import com.hbm.api.environment.ISuffocationImmune;
import com.ralvetix.blocks.AtmosphereBlocksSpace;
import com.ralvetix.dim.trait.CBT_Atmosphere;
import com.ralvetix.inventory.fluid.FluidsSpace;
import com.ralvetix.items.armor.ArmorUtilSpace;
import com.ralvetix.lib.ModDamageTypesSpace;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;

/**
 * Eve's air is hot and corrosive: at 1 atm or more of it, a living thing without corrosion
 * protection takes 2 damage a second, and what it kills melts into a block of flesh.
 */
public final class EveDeath {

    /** Eve air at this partial pressure or more burns. */
    public static final double BURNING_PRESSURE = 1.0;

    private EveDeath() {}

    /** Whether the air at the entity burns it. */
    public static boolean burns(LivingEntity entity) {
        // Suffocation-immune entities never burn, nor do creative or spectator players.
        if (entity instanceof ISuffocationImmune) return false;
        if (entity instanceof Player player && (player.isCreative() || player.isSpectator())) return false;
        CBT_Atmosphere air = ChunkAtmosphereManager.proxy.getAtmosphere(entity);
        // The armour check comes last, after the air is known to burn.
        return air != null && air.hasFluid(FluidsSpace.eveair(), BURNING_PRESSURE)
                && !ArmorUtilSpace.hasCorrosionProtection(entity);
    }

    /** The burn, once a second while it lasts. */
    public static void tick(LivingEntity entity) {
        // The burn runs on the server only, and only when the entity's tick count is a multiple of
        // 20.
        if (!(entity.level() instanceof ServerLevel level) || entity.tickCount % 20 != 0 || !burns(entity)) return;
        entity.hurt(level.damageSources().source(ModDamageTypesSpace.EVE), 2.0F);
    }

    /** Whatever Eve's air killed leaves flesh where it fell, if the spot can take a block. */
    public static void onDeath(LivingEntity entity, DamageSource source) {
        if (!(entity.level() instanceof ServerLevel level) || !source.is(ModDamageTypesSpace.EVE)) return;
        BlockPos pos = entity.blockPosition();
        // If the spot where the entity died is taken, the block above is tried. If both are taken,
        // no flesh is placed.
        if (!level.getBlockState(pos).canBeReplaced()) pos = pos.above();
        if (!level.getBlockState(pos).canBeReplaced()) return;
        level.setBlockAndUpdate(pos, ((Block) AtmosphereBlocksSpace.FLESH_BLOCK.get()).defaultBlockState());
    }
}
