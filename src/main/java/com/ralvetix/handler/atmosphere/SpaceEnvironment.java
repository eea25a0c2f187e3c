/*
 * Implements the base game's environment provider by forwarding each query to the space
 * dimension's celestial-body traits, the per-chunk atmosphere manager, the gas exchange and the
 * celestial world provider. Breathing checks the body's ambient atmosphere first and then the
 * sealed blobs around the position. Air compression checks the local atmosphere's pressure and
 * then either captures gas from the body or draws from a sealed blob. Gas is taken from a blob
 * only when that blob is the one that satisfies the request. Breathing, groundwater and particle
 * pressure ignore the body's atmosphere and water traits on an orbital level, and radiation does
 * the same when its target is in orbit.
 */
package com.ralvetix.handler.atmosphere;

import com.hbm.api.environment.EnvironmentProvider;
import com.hbm.inventory.fluid.NTMFluidProperties;
import com.hbm.inventory.fluid.NTMFluids;
import com.hbm.saveddata.TomSaveData;
import com.ralvetix.data.SpaceData;
import com.ralvetix.dim.BodyReach;
import com.ralvetix.dim.CelestialBody;
import com.ralvetix.dim.Target;
import com.ralvetix.dim.WorldProviderCelestial;
import com.ralvetix.dim.trait.CBT_Atmosphere;
import com.ralvetix.dim.trait.CBT_Water;
import com.ralvetix.entity.effect.TorexVacuum;
import com.ralvetix.handler.EntityEffectHandlerSpace;
import com.ralvetix.inventory.fluid.FluidsSpace;
import com.ralvetix.inventory.fluid.trait.FT_Terraformer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.common.util.TriState;

import org.jspecify.annotations.Nullable;

/**
 * Adapters from the {@link EnvironmentProvider} seam to the space
 * dimension's own machinery.
 */
final class SpaceEnvironment implements EnvironmentProvider {

    /**
     * Air counts as breathable when hasFluid passes with 0.19 for earth air or 0.09 for oxygen,
     * and the same thresholds apply to the ambient atmosphere and to blobs.
     */
    @Override
    public boolean breatheAir(ServerLevel level, BlockPos pos, int amount) {
        // The ambient atmosphere is checked first and costs nothing; a sealed
        // blob only counts if it can pay for the breath.
        Fluid air = NTMFluids.byName("EARTHAIR");
        // In orbit the body's atmosphere trait is skipped, so only sealed blobs can supply air
        // there.
        CBT_Atmosphere ambient = CelestialBody.inOrbit(level)
                ? null : CelestialBody.getTrait(level, CBT_Atmosphere.class);
        if (ambient != null && (ambient.hasFluid(air, 0.19) || ambient.hasFluid(NTMFluids.OXYGEN, 0.09)))
            return true;

        // Blobs are tried in the manager's order, and only the first qualifying blob is charged
        // the amount.
        for (AtmosphereBlob blob : ChunkAtmosphereManager.proxy.getBlobs(level, pos)) {
            if (blob.hasFluid(air, 0.19) || blob.hasFluid(NTMFluids.OXYGEN, 0.09)) {
                blob.consume(amount);
                return true;
            }
        }
        // Reached when there is no breathable ambient air and no qualifying blob, so nothing was
        // consumed.
        return false;
    }

    @Override
    public TriState canBreathe(LivingEntity entity) {
        // Only TRUE or FALSE is returned here, never DEFAULT.
        return ChunkAtmosphereManager.proxy.canBreathe(entity) ? TriState.TRUE : TriState.FALSE;
    }

    @Override
    public void tickLiving(LivingEntity entity) {
        EntityEffectHandlerSpace.onUpdate(entity);
    }

    @Override
    public void blockChanged(ServerLevel level, BlockPos pos, BlockState old, BlockState placed) {
        ChunkAtmosphereManager.proxy.blockChanged(level, pos, old, placed);
    }

    @Override
    public boolean vacuum(Level level) {
        return TorexVacuum.airless(level.dimension());
    }

    @Override
    public boolean evaporates(ServerLevel level, BlockPos pos, boolean vacuumProof) {
        TomSaveData globe = TomSaveData.published(level);
        // With a published save whose fire exceeds 1e-5, a position with sky light above 7
        // evaporates even when vacuumProof is set; otherwise vacuumProof alone skips the vacuum
        // check.
        if (globe != null && globe.fire > 1e-5 && level.getBrightness(LightLayer.SKY, pos) > 7)
            return true;
        return !vacuumProof && vacuum(level);
    }

    @Override
    public boolean hasAir(ServerLevel level, BlockPos pos) {
        CBT_Atmosphere trait = ChunkAtmosphereManager.proxy.getAtmosphere(level, pos);
        return trait != null && trait.getPressure() > 0.01;
    }

    @Override
    public boolean compressAir(ServerLevel level, BlockPos pos, int usedBB) {
        CBT_Atmosphere trait = ChunkAtmosphereManager.proxy.getAtmosphere(level, pos);
        // A pressure at or below 0.01 counts as no air, the same cut-off that hasAir uses.
        if (trait == null || trait.getPressure() <= 0.01) return false;

        // Outside a pressurized room the air is taken from the body's atmosphere.
        boolean field = !ChunkAtmosphereManager.proxy.hasAtmosphere(level, pos);
        // A zero or negative usage succeeds without drawing any gas, but only after the pressure
        // check has passed.
        if (usedBB <= 0) return true;
        // Integer division floored at 1: a usedBB of 250 draws 2, and a usedBB of 50 draws 1.
        int draw = Math.max(1, usedBB / 100);

        if (field) {
            // With no pressurized room at the position, the atmosphere's main fluid is captured
            // from the body itself.
            GasExchange.capture(level, trait.getMainFluid(), draw);
            return true;
        }
        for (AtmosphereBlob blob : ChunkAtmosphereManager.proxy.getBlobs(level, pos)) {
            // Blobs holding plain air are skipped; the first remaining blob that has pressure 0.1
            // pays the draw.
            if (blob.hasFluid(NTMFluids.AIR)) continue;
            if (blob.hasPressure(0.1)) {
                blob.consume(draw);
                return true;
            }
        }
        // Reached when every blob was skipped or lacked pressure.
        return false;
    }

    @Override
    public void releaseGas(ServerLevel level, Fluid fluid, double mB) {
        GasExchange.release(level, fluid, mB);
    }

    @Override @Nullable
    public Fluid groundwater(ServerLevel level) {
        // Returns null in orbit or when the body has no water trait.
        if (CelestialBody.inOrbit(level)) return null;
        CBT_Water trait = CelestialBody.getTrait(level, CBT_Water.class);
        return trait == null ? null : trait.fluid;
    }

    @Override
    public int sunHeat(ServerLevel level, BlockPos pos, int base) {
        var sunPower = WorldProviderCelestial.getSunPower(level, pos.getX(), pos.getZ());
        // The cast truncates toward zero: a base of 10 with sun power 1.5 gives 15, and with 0.25
        // gives 2.
        return (int) (base * sunPower);
    }

    @Override
    public double skyRadiation(ServerLevel level, BlockPos pos, double nowMax) {
        // Levels with no celestial provider that are also not in orbit keep the current maximum
        // unchanged.
        if (WorldProviderCelestial.of(level) == null && !CelestialBody.inOrbit(level))
            return nowMax;

        // Only positions under open sky receive the body's radiation.
        if (level.getBrightness(LightLayer.SKY, pos)
                - level.getSkyDarken() < 14) return nowMax;

        Target target = CelestialBody.getTarget(level, pos.getX(), pos.getZ());
        CBT_Atmosphere atmo = target.inOrbit()
                ? null : CelestialBody.getTrait(level, CBT_Atmosphere.class);
        // Incident radiation starts at the target body's sun power, loses 4 per unit of pressure,
        // then is scaled by the configured multiplier: power 10 under pressure 1 with a multiplier
        // of 2 gives (10 - 4) * 2 = 12.
        float incident = target.body().getSunPower();

        if (atmo != null)
            incident -= (float) atmo.getPressure() * 4.0F;

        incident *= SpaceData.CELESTIAL_RAD_MULTIPLIER.get().floatValue();

        // The larger value is returned, so this can raise nowMax but never lower it, even when a
        // high pressure drives incident below zero.
        return incident > nowMax ? incident : nowMax;
    }

    @Override
    public float gravity(LivingEntity entity) {
        return CelestialBody.getGravity(entity);
    }

    @Override
    public boolean orbital(Level level) {
        return CelestialBody.inOrbit(level);
    }

    @Override
    public boolean fertilize(ServerLevel level, BlockPos pos) {
        CBT_Atmosphere trait = CelestialBody.getTrait(level, CBT_Atmosphere.class);
        if (trait == null) return false;

        Fluid earthair = FluidsSpace.earthair();
        Fluid dunaair = FluidsSpace.dunaair();

        // At least one of earth air, Duna air, carbon dioxide or oxygen must be present; otherwise
        // nothing grows and false is returned.
        if (!trait.hasFluid(earthair) && !trait.hasFluid(dunaair) && !trait.hasFluid(NTMFluids.CARBONDIOXIDE) && !trait.hasFluid(NTMFluids.OXYGEN))
            return false;

        ChunkAtmosphereManager.proxy.addGrowth(
                level, Blocks.GRASS_BLOCK,
                pos.getX(), pos.getY(), pos.getZ(), 4, 6);
        // Growth converts carbon dioxide or Duna air into breathable air.
        int gasConsumed = 2400;
        // Carbon dioxide is tried first, and Duna air is consumed only if that fails; earth air is
        // emitted only when one of the two consumptions succeeded.
        if (CelestialBody.consumeGas(level, NTMFluids.CARBONDIOXIDE, gasConsumed) || CelestialBody.consumeGas(level, dunaair, gasConsumed)) {
            CelestialBody.emitGas(level, earthair, gasConsumed);
        }
        level.levelEvent(1505, pos.above(), 0); // Bone meal particles
        // Returns true whenever growth was added, even if no gas was converted.
        return true;
    }

    @Override
    public void chemicalImpact(ServerLevel level, BlockPos pos, Fluid fluid) {
        FT_Terraformer terra = NTMFluidProperties.getTrait(fluid, FT_Terraformer.class);
        // Only fluids carrying a terraformer trait can change blocks.
        if (terra == null) return;

        Block block = level.getBlockState(pos).getBlock();
        if (block != terra.getTargetBlock()) return;

        level.setBlockAndUpdate(pos, Blocks.DIRT.defaultBlockState());

        // block was read before the replacement, so it is the replaced target block, not dirt.
        ChunkAtmosphereManager.proxy.addGrowth(
                level, block, Blocks.DIRT, pos.getX(), pos.getY(), pos.getZ(), 4, 6);
    }

    @Override
    public TriState eclipse(Level level) {
        WorldProviderCelestial provider = WorldProviderCelestial.of(level);
        // Returns DEFAULT rather than FALSE for levels without a celestial provider.
        if (provider == null) return TriState.DEFAULT;

        // Skipping calculation of eclipse while the sun is not in the sky
        float celestialAngle = provider.getCelestialAngle(level, 0);
        // Angles strictly between 0.15 and 0.85 give FALSE without consulting the provider's
        // eclipse test.
        if (celestialAngle > 0.15F && celestialAngle < 0.85F) return TriState.FALSE;

        return provider.isEclipse(level) ? TriState.TRUE : TriState.FALSE;
    }

    @Override
    public double particlePressure(Level level) {
        // Returns zero in orbit or when the body has no atmosphere trait.
        if (CelestialBody.inOrbit(level)) return 0D;
        CBT_Atmosphere atmo = CelestialBody.getTrait(level, CBT_Atmosphere.class);
        return atmo != null ? atmo.getPressure() : 0D;
    }

    @Override
    public boolean meteorStrikes(ServerLevel level) {
        return BodyReach.meteorsStrike(level.dimension());
    }

    @Override @Nullable
    public Component deliveryRefusal(ServerLevel level) {
        return BodyReach.bobmazonRefusal(level.dimension());
    }
}
