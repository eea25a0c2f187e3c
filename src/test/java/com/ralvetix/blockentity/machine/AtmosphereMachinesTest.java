/*
 * Tests atmosphere machines against the shared body levels through one server. pressure() reads a
 * gas from the level's atmosphere trait. roomWith() builds a sealed Mun room with a filled oxygen
 * vent and one extra block, then leaves 50 mB of carbon dioxide in it. emitter() places a powered
 * emitter, picks its gas with an identifier and pipes gas into it. toChemistryStep() aligns the
 * run to the game time at which the bodies' chemistry step runs, every 20 ticks. Each test uses
 * its own body, or its own room position on the Mun, so their gases don't mix.
 */
package com.ralvetix.blockentity.machine;

import static org.junit.jupiter.api.Assertions.*;

import com.hbm.inventory.fluid.NTMFluids;
import com.hbm.items.ModItems;
import com.ralvetix.Host;
import com.ralvetix.blocks.AtmosphereBlocksSpace;
import com.ralvetix.blocks.FloraTest;
import com.ralvetix.blocks.TerrainBlocksSpace;
import com.ralvetix.dim.CelestialBody;
import com.ralvetix.dim.SpaceDimensions;
import com.ralvetix.dim.trait.CBT_Atmosphere;
import com.ralvetix.handler.atmosphere.AtmosphereBlob;
import com.ralvetix.handler.atmosphere.ChunkAtmosphereManager;
import com.ralvetix.inventory.fluid.FluidsSpace;
import com.ralvetix.inventory.recipes.AtmosphereRecipes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AtmosphereMachinesTest {

    @BeforeAll
    static void start() throws Exception {
        Host.start();
    }

    private static void ticks(int n) {
        for (int i = 0; i < n; i++) Launcher.run("");
    }

    private static ServerLevel level(net.minecraft.resources.ResourceKey<net.minecraft.world.level.Level> key) {
        return Launcher.server.getLevel(key);
    }

    private static double pressure(ServerLevel level, net.minecraft.world.level.material.Fluid gas) {
        CBT_Atmosphere air = CelestialBody.getTrait(level, CBT_Atmosphere.class);
        // A level whose body has no atmosphere trait reads as 0 for every gas.
        return air == null ? 0 : air.getPressure(gas);
    }

    /** The room around a vent as it stands now: the vent floods it anew from time to time. */
    private static AtmosphereBlob room(BlockPos vent) {
        // The blob is looked up again on every call, so assertions see the room as it currently
        // stands.
        return ChunkAtmosphereManager.proxy.getBlobs(level(SpaceDimensions.MUN), vent.above()).getFirst();
    }

    /** A sealed oxygen room on Mun holding one more block; a breath has left 50 mB of CO2 in it. */
    private static BlockPos roomWith(BlockPos min, BlockState machine) {
        ServerLevel mun = level(SpaceDimensions.MUN);
        // The room spans min to min + (5, 4, 5), and the helper returns the vent's position.
        BlockPos vent = BlockEntityAirPumpTest.room(mun, min, min.offset(5, 4, 5));
        ((BlockEntityAirPump) mun.getBlockEntity(vent)).tank.setFill(16_000);
        // The machine sits at min + (3, 1, 3), for example 103, 101, 3 for the scrubber's room at
        // 100, 100, 0.
        mun.setBlock(min.offset(3, 1, 3), machine, 3);
        // Two runs let the vent fill the room before the breath is taken out of it.
        ticks(2);
        room(vent).consume(50);
        assertEquals(50, room(vent).getCo2());
        return vent;
    }

    @Test
    void scrubberTakesTheRoomsCarbonDioxide() {
        BlockPos vent = roomWith(new BlockPos(100, 100, 0), AtmosphereBlocksSpace.AIR_SCRUBBER.get().defaultBlockState());
        var scrubber = (BlockEntityAirScrubber) level(SpaceDimensions.MUN).getBlockEntity(new BlockPos(103, 101, 3));
        ticks(10);
        assertEquals(50, room(vent).getCo2(), "an unpowered scrubber takes nothing");
        scrubber.setPower(BlockEntityAirScrubber.MAX_POWER);
        // Ten powered runs take all 50 mB into the scrubber's tank and cost 500 power.
        ticks(10);
        assertEquals(0, room(vent).getCo2());
        assertEquals(50, scrubber.tank.getFill());
        assertEquals(BlockEntityAirScrubber.MAX_POWER - 500, scrubber.getPower());
    }

    @Test
    void algaeFilmDrawsCarbonDioxideAndMakesOxygenInLight() {
        BlockPos vent = roomWith(new BlockPos(120, 100, 0), TerrainBlocksSpace.ALGAE_FILM.get().defaultBlockState());
        ServerLevel mun = level(SpaceDimensions.MUN);
        var film = (BlockEntityAlgaeFilm) mun.getBlockEntity(new BlockPos(123, 101, 3));
        // The extra run past 20 gives the film time to draw the full 50 mB.
        ticks(21);
        // In the dark room it only draws the room's carbon dioxide.
        assertEquals(0, room(vent).getCo2());
        assertEquals(50, film.tank(0).getFill());
        assertEquals(0, film.tank(1).getFill());
        // Lava in the floor under it (light 14) turns 20 * 14 / 15 = 18 mB a second into oxygen.
        mun.setBlock(new BlockPos(123, 100, 3), Blocks.LAVA.defaultBlockState(), 3);
        ticks(20);
        assertEquals(18, film.tank(1).getFill());
        assertEquals(50 - 18, film.tank(0).getFill());
    }

    @Test
    void compressorDrawsTheBodysGas() {
        ServerLevel duna = level(SpaceDimensions.DUNA);
        BlockPos pos = new BlockPos(10, 200, 10);
        duna.setBlock(pos, AtmosphereBlocksSpace.MACHINE_ATMO_VENT.get().defaultBlockState(), 3);
        var compressor = (BlockEntityAtmosphericCompressor) duna.getBlockEntity(pos);
        compressor.setPower(BlockEntityAtmosphericCompressor.MAX_POWER);
        double before = pressure(duna, FluidsSpace.dunaair());
        ticks(5);
        assertSame(FluidsSpace.dunaair(), compressor.tank.getTankType());
        // The compressor fills RATE per run and uses 20,000 power per run; five runs give 5 ×
        // RATE.
        assertEquals(5 * BlockEntityAtmosphericCompressor.RATE, compressor.tank.getFill());
        assertEquals(BlockEntityAtmosphericCompressor.MAX_POWER - 5 * 20_000, compressor.getPower());
        // The gas comes out of the body's own atmosphere, so Duna's pressure drops.
        assertTrue(pressure(duna, FluidsSpace.dunaair()) < before);
    }

    /** Ticks until the bodies' chemistry step has just run. */
    private static void toChemistryStep() {
        // The do-while always runs at least once, so a call made exactly on a step waits for the
        // next one, 20 runs later.
        do Launcher.run(""); while (Launcher.server.overworld().getGameTime() % 20 != 0);
    }

    /** A powered emitter, set to the gas by the player's identifier and fed mB of it by pipe. */
    private static BlockEntityAtmosphericEmitter emitter(ServerLevel level, BlockPos pos, Fluid gas, int mB) {
        level.setBlock(pos, AtmosphereBlocksSpace.MACHINE_ATMO_EMITTER.get().defaultBlockState(), 3);
        var emitter = (BlockEntityAtmosphericEmitter) level.getBlockEntity(pos);
        emitter.setPower(BlockEntityAtmosphericEmitter.MAX_POWER);
        // The player uses the gas's identifier on the emitter to select that gas before any is
        // piped in.
        FloraTest.use(level, pos, BlockEntityAirPumpTest.identifier(gas));
        emitter.transferFluid(gas, 0, mB);
        return emitter;
    }

    @Test
    void emitterReleasesItsGasUnchangedAndATraceStays() {
        ServerLevel ike = level(SpaceDimensions.IKE);
        emitter(ike, new BlockPos(10, 200, 10), NTMFluids.CARBONDIOXIDE, 10);
        ticks(10);
        double trace = pressure(ike, NTMFluids.CARBONDIOXIDE);
        assertTrue(trace > 0);
        // a lone trace outlasts five chemistry steps
        ticks(100);
        // One hundred runs span five chemistry steps, and the lone trace is unchanged.
        assertEquals(trace, pressure(ike, NTMFluids.CARBONDIOXIDE));
        // The trace came from 10 mB, so 2,100 mB of oxygen gives 210 × trace. The 10,000 mB of
        // nitrogen let out in one run gives 1,000 × trace.
        emitter(ike, new BlockPos(20, 200, 10), NTMFluids.OXYGEN, 2_100);
        ticks(20);
        // between two chemistry steps, nitrogen meeting that oxygen goes out as it is: half the tank a tick
        toChemistryStep();
        var nitrogen = emitter(ike, new BlockPos(30, 200, 10), FluidsSpace.nitrogen(), 20_000);
        ticks(1);
        // Half of the 20,000 mB tank goes out in one run.
        assertEquals(10_000, nitrogen.tank.getFill());
        assertEquals(1_000 * trace, pressure(ike, FluidsSpace.nitrogen()), trace * 1e-6);
        assertEquals(210 * trace, pressure(ike, NTMFluids.OXYGEN), trace * 1e-6);
        // No earth air forms before the next chemistry step, because nitrogen and oxygen only
        // react at that step.
        assertEquals(0, pressure(ike, FluidsSpace.earthair()));
    }

    @Test
    void oxygenAndNitrogenInTheAirReactByTheRecipeTable() {
        ServerLevel moho = level(SpaceDimensions.MOHO);
        // runs covers three steps' worth of reactions, so the reactants last exactly three steps.
        int runs = 3 * AtmosphereRecipes.SCALE;
        toChemistryStep();
        // three steps' worth in the table's ratio, 21 oxygen to 78 nitrogen, all let out before the next step
        emitter(moho, new BlockPos(10, 200, 10), NTMFluids.OXYGEN, 21 * runs);
        emitter(moho, new BlockPos(20, 200, 10), FluidsSpace.nitrogen(), 78 * runs);
        ticks(19);
        // One mB's pressure is derived from the oxygen let out. Nitrogen must match it, 78 × runs
        // × atmPerMb, showing both gases go out unchanged.
        double atmPerMb = pressure(moho, NTMFluids.OXYGEN) / (21 * runs);
        assertEquals(78 * runs * atmPerMb, pressure(moho, FluidsSpace.nitrogen()), atmPerMb * 1e-3);
        // each step makes SCALE runs of 100 mB of earth air, until the oxygen and nitrogen are spent
        ticks(1);
        assertEquals(100 * AtmosphereRecipes.SCALE * atmPerMb, pressure(moho, FluidsSpace.earthair()), atmPerMb * 1e-3);
        // Forty more runs cover the remaining two steps: 100 × runs mB of earth air in total, with
        // no oxygen or nitrogen left.
        ticks(40);
        assertEquals(100 * runs * atmPerMb, pressure(moho, FluidsSpace.earthair()), atmPerMb * 1e-3);
        assertEquals(0, pressure(moho, NTMFluids.OXYGEN), atmPerMb * 1e-3);
        assertEquals(0, pressure(moho, FluidsSpace.nitrogen()), atmPerMb * 1e-3);
    }

    @Test
    void editorReleasesAndCapturesGas() {
        ServerLevel dres = level(SpaceDimensions.DRES);
        BlockPos pos = new BlockPos(10, 200, 10);
        dres.setBlock(pos, AtmosphereBlocksSpace.ATMOSPHERE_EDITOR.get().defaultBlockState(), 3);
        var editor = (BlockEntityAtmosphereEditor) dres.getBlockEntity(pos);
        // The hit is on the top face's centre, as a click from above would be.
        BlockHitResult hit = new BlockHitResult(new Vec3(10.5, 201, 10.5), Direction.UP, pos, false);
        dres.getBlockState(pos).useWithoutItem(dres, Launcher.player, hit);
        assertTrue(editor.isOn);
        // a screwdriver raises the throughput, and does not switch it
        int throughput = editor.throughputFactor;
        // A screwdriver raises throughputFactor by exactly one and leaves the editor on.
        FloraTest.use(dres, pos, new ItemStack(ModItems.SCREWDRIVER.get()));
        assertEquals(throughput + 1, editor.throughputFactor);
        assertTrue(editor.isOn);
        ticks(20);
        double released = pressure(dres, FluidsSpace.earthair());
        assertTrue(released > 0);
        Launcher.player.setShiftKeyDown(true);
        // Using the editor while sneaking stops emission, so it now captures gas. Five runs later,
        // Dres holds less earth air.
        dres.getBlockState(pos).useWithoutItem(dres, Launcher.player, hit);
        Launcher.player.setShiftKeyDown(false);
        assertFalse(editor.isEmitting);
        ticks(5);
        assertTrue(pressure(dres, FluidsSpace.earthair()) < released);
    }

    @Test
    void atmoTowerSplitsNitrogenFromAir() {
        ServerLevel overworld = Launcher.server.overworld();
        BlockPos pos = new BlockPos(500, 100, 500);
        overworld.setBlock(pos, AtmosphereBlocksSpace.MACHINE_ATMO_TOWER.get().defaultBlockState(), 3);
        var tower = (BlockEntityAtmoTower) overworld.getBlockEntity(pos);
        tower.setPower(BlockEntityAtmoTower.MAX_POWER);
        // With 1,000 mB of air, ten runs take 100 mB and yield 10 mB of nitrogen, one tenth of the
        // air used. Power ends at half of MAX_POWER.
        tower.tanks[0].setFill(1_000);
        ticks(10);
        assertEquals(1_000 - 100, tower.tanks[0].getFill());
        assertEquals(10, tower.tanks[1].getFill());
        assertSame(FluidsSpace.nitrogen(), tower.tanks[1].getTankType());
        assertEquals(BlockEntityAtmoTower.MAX_POWER / 2, tower.getPower());
    }
}
