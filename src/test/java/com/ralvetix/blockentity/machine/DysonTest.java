/*
 * Tests the Dyson swarm machines on the overworld and on Duna, using shared static helpers. place
 * sets a multiblock core with its facing and fills its cells, and cell finds the first footprint
 * cell to click. chip makes a satellite chip on a frequency, and tick runs server ticks. The tests
 * cover a launcher sending members up on a chip's frequency, a receiver beaming east into each
 * converter type while harming a cow in the beam, and a relay flown to Duna carrying the beam
 * there at night. Swarm size is read and changed through CBT_Dyson, per level and frequency.
 */
package com.ralvetix.blockentity.machine;

import static org.junit.jupiter.api.Assertions.*;

import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.hbm.inventory.fluid.NTMFluids;
import com.hbm.items.ISatChip;
import com.hbm.items.ModItems;
import com.hbm.saveddata.SatelliteSavedData;
import com.ralvetix.Host;
import com.ralvetix.blockentity.bomb.BlockEntityLaunchPadRocket;
import com.ralvetix.blockentity.bomb.BlockEntityLaunchPadRocketTest;
import com.ralvetix.blocks.FloraTest;
import com.ralvetix.blocks.SkyBlocksSpace;
import com.ralvetix.dim.CelestialBody;
import com.ralvetix.dim.SolarSystem;
import com.ralvetix.dim.SpaceDimensions;
import com.ralvetix.dim.trait.CBT_Atmosphere;
import com.ralvetix.dim.trait.CBT_Dyson;
import com.ralvetix.entity.MobEntitiesSpace;
import com.ralvetix.entity.missile.EntityRideableRocket;
import com.ralvetix.entity.mob.EntityMoonCow;
import com.ralvetix.handler.RocketStruct;
import com.ralvetix.items.SkyItemsSpace;
import com.ralvetix.items.weapon.ItemCustomRocket;
import com.ralvetix.items.weapon.MissilePartsSpace;
import com.ralvetix.saveddata.satellites.SatelliteDysonRelay;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.fml.loading.Launcher;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The swarm: members launched on a chip's frequency, the receiver's beam into the converters. */
class DysonTest {

    @BeforeAll
    static void start() throws Exception {
        Host.start();
    }

    static ServerLevel level() {
        return Launcher.server.overworld();
    }

    static ItemStack chip(int freq) {
        ItemStack chip = new ItemStack(ModItems.SAT_CHIP.get());
        ISatChip.setFreqS(chip, freq);
        return chip;
    }

    static void place(Block block, BlockPos pos, Direction facing) {
        // The core goes down first, and fillSpace then adds the other cells for that facing;
        // without them, the position cell() returns would hold no machine block to click.
        level().setBlockAndUpdate(pos, block.defaultBlockState().setValue(BlockMultiblockCore.FACING, facing));
        ((BlockMultiblockCore) block).fillSpace(level(), pos, facing);
    }

    /** A cell of the multiblock, where the player clicks it. */
    static BlockPos cell(Block block, BlockPos core, Direction facing) {
        // Footprint cells are packed longs relative to the core, unpacked with BlockPos.getX/Y/Z,
        // and cells()[0] is the first cell of that footprint.
        long offset = ((BlockMultiblockCore) block).footprint(facing).cells()[0];
        return core.offset(BlockPos.getX(offset), BlockPos.getY(offset), BlockPos.getZ(offset));
    }

    static void tick(int n) {
        for (int i = 0; i < n; i++) Launcher.run("");
    }

    @Test
    void launcherLaunchesMembersOnTheChipFrequency() {
        BlockPos pos = new BlockPos(100, 80, 100);
        place(SkyBlocksSpace.DYSON_LAUNCHER.get(), pos, Direction.NORTH);
        BlockEntityDysonLauncher launcher = (BlockEntityDysonLauncher) level().getBlockEntity(pos);
        launcher.setItem(0, new ItemStack(SkyItemsSpace.SWARM_MEMBER.get(), 2));
        // Power is set straight to the maximum, so no cable or generator is needed.
        launcher.power = BlockEntityDysonLauncher.MAX_POWER;
        tick(400); // no chip: no frequency, the rotor stays still
        assertEquals(0F, launcher.speed);
        // Using the chip on a cell puts it into the launcher, which gives the launcher its
        // frequency.
        FloraTest.use(level(), cell(SkyBlocksSpace.DYSON_LAUNCHER.get(), pos, Direction.NORTH), chip(4711));
        tick(1000);
        assertEquals(2, CBT_Dyson.count(level(), 4711));
        assertEquals(0, CBT_Dyson.count(level(), 4712));
        // Each launched member costs LAUNCH_POWER, so two members leave MAX_POWER − 2 ×
        // LAUNCH_POWER.
        assertEquals(BlockEntityDysonLauncher.MAX_POWER - 2 * BlockEntityDysonLauncher.LAUNCH_POWER, launcher.power);
        assertTrue(launcher.getItem(0).isEmpty());
    }

    @Test
    void receiverBeamsIntoConvertersAndHarmsWhatStandsInIt() {
        int freq = 777;
        BlockPos r = new BlockPos(300, 150, 300);
        place(SkyBlocksSpace.DYSON_RECEIVER.get(), r, Direction.WEST); // beams east
        BlockEntityDysonReceiver receiver = (BlockEntityDysonReceiver) level().getBlockEntity(r);
        BlockPos cell = cell(SkyBlocksSpace.DYSON_RECEIVER.get(), r, Direction.WEST);
        FloraTest.use(level(), cell, chip(freq));
        // Using the chip on the cell stored it in the receiver's slot 0.
        assertEquals(freq, ISatChip.getFreqS(receiver.getItem(0)));
        // The day time is saved and set to 6000 (noon), and the saved value is restored at the end
        // of the test.
        long was = level().getDayTime();
        level().setDayTime(6000);
        tick(3);
        assertFalse(receiver.isReceiving); // no swarm yet
        // The first converter sits 15 blocks east of the receiver core, on the beam's line.
        BlockPos he = r.relative(Direction.EAST, 15);
        place(SkyBlocksSpace.DYSON_CONVERTER_HE.get(), he, Direction.EAST); // input column faces the receiver
        tick(2);
        assertFalse(((BlockEntityDysonConverterHE) level().getBlockEntity(he)).isConverting, "no beam has reached it yet");

        // One launch puts the frequency on the star's Dyson trait, and the test then sets that
        // frequency's member count to 4000 directly in the members map.
        CBT_Dyson.launch(level(), freq);
        ((CBT_Dyson) CelestialBody.getBody(level()).getStar().getTraits().get(CBT_Dyson.class)).members.put(freq, 4000);
        EntityMoonCow cow = MobEntitiesSpace.MOON_COW.get().create(level());
        // x + 8.5 puts the cow in the beam, halfway between the receiver and the converter 15
        // blocks east.
        cow.setPos(r.getX() + 8.5, r.getY(), r.getZ() + 0.5);
        level().addFreshEntity(cow);
        tick(3);
        assertTrue(receiver.isReceiving);
        BlockEntityDysonConverterHE converter = (BlockEntityDysonConverterHE) level().getBlockEntity(he);
        assertTrue(converter.power > 0);
        assertTrue(converter.isConverting);
        assertTrue(cow.getHealth() < cow.getMaxHealth());

        // Each converter is removed before the next one is placed, so only one stands in the beam
        // at a time.
        level().setBlockAndUpdate(he, Blocks.AIR.defaultBlockState());
        BlockPos tu = r.relative(Direction.EAST, 13);
        place(SkyBlocksSpace.DYSON_CONVERTER_TU.get(), tu, Direction.EAST);
        tick(2);
        assertTrue(((BlockEntityDysonConverterTU) level().getBlockEntity(tu)).getHeatStored() > 0);

        level().setBlockAndUpdate(tu, Blocks.AIR.defaultBlockState());
        BlockPos gas = r.relative(Direction.EAST, 15);
        place(SkyBlocksSpace.DYSON_CONVERTER_ANATMOGENESIS.get(), gas, Direction.EAST);
        BlockEntityDysonConverterAnatmogenesis anatmo = (BlockEntityDysonConverterAnatmogenesis) level().getBlockEntity(gas);
        // oxygen() reads the overworld's atmosphere trait, so the converter's effect is measured
        // on the whole body.
        double before = oxygen();
        tick(3);
        assertTrue(anatmo.isConverting);
        double emitted = oxygen();
        assertTrue(emitted > before);
        // The screwdriver on a cell turns emitting off at once, and over the next ticks the oxygen
        // falls below the level it had reached.
        FloraTest.use(level(), cell(SkyBlocksSpace.DYSON_CONVERTER_ANATMOGENESIS.get(), gas, Direction.EAST), new ItemStack(ModItems.SCREWDRIVER.get()));
        assertFalse(anatmo.isEmitting);
        tick(3);
        assertTrue(oxygen() < emitted);

        // an empty hand takes the chip back; a chip on another frequency finds no swarm
        Launcher.player.getInventory().clearContent();
        FloraTest.use(level(), cell, ItemStack.EMPTY);
        assertTrue(receiver.getItem(0).isEmpty());
        assertTrue(Launcher.player.getMainHandItem().is(ModItems.SAT_CHIP.get()));
        // freq + 1 has no members, so the receiver stops receiving even at noon.
        FloraTest.use(level(), cell, chip(freq + 1));
        tick(2);
        assertFalse(receiver.isReceiving);
        level().setDayTime(was);
    }

    @Test
    void relayFlownToDunaCarriesTheBeamThereAtNight() {
        int freq = 888;
        ServerLevel duna = Launcher.server.getLevel(SpaceDimensions.DUNA);
        BlockPos r = new BlockPos(300, 150, 300);
        // Written out instead of using place(), because place() and cell() always use the
        // overworld.
        duna.setBlockAndUpdate(r, SkyBlocksSpace.DYSON_RECEIVER.get().defaultBlockState().setValue(BlockMultiblockCore.FACING, Direction.WEST));
        ((BlockMultiblockCore) SkyBlocksSpace.DYSON_RECEIVER.get()).fillSpace(duna, r, Direction.WEST);
        BlockEntityDysonReceiver receiver = (BlockEntityDysonReceiver) duna.getBlockEntity(r);
        // The chip is set straight into slot 0 rather than clicked in.
        receiver.setItem(0, chip(freq));
        CBT_Dyson.launch(duna, freq);
        // 18000 is midnight in the game's day, so the receiver has no direct sunlight on Duna.
        duna.setDayTime(18000);
        tick(3);
        assertFalse(receiver.isReceiving); // night, and no relay

        // the relay, on the frequency, rides a fuelled rocket from a pad to Duna
        RocketStruct rocket = new RocketStruct(new ItemStack(SkyItemsSpace.SAT_DYSON_RELAY.get()));
        rocket.addStage(new ItemStack(MissilePartsSpace.RP_FUSELAGE_20_12.get(), 2), ItemStack.EMPTY, new ItemStack(ModItems.MP_THRUSTER_20_KEROSENE.get()));
        rocket.addStage(new ItemStack(MissilePartsSpace.RP_FUSELAGE_20_12.get(), 6), ItemStack.EMPTY, new ItemStack(ModItems.MP_THRUSTER_20_KEROSENE_TRIPLE.get(), 3));
        // satFreq puts the relay on the receiver's frequency once the rocket delivers it.
        rocket.satFreq = freq;
        BlockEntityLaunchPadRocket pad = BlockEntityLaunchPadRocketTest.pad(new BlockPos(500, 64, 500));
        pad.setItem(0, ItemCustomRocket.build(rocket, true));
        // The drive sent with the rocket names Duna, and the pad helpers come from the launch pad
        // test.
        pad.setItem(1, BlockEntityLaunchPadRocketTest.drive(SolarSystem.Body.DUNA));
        tick(1);
        // An empty issue list means the pad accepts the rocket and drive as they are.
        assertEquals(List.of(), pad.findIssues());
        CompoundTag launch = new CompoundTag();
        launch.putBoolean("launch", true);
        pad.receiveControl(launch);
        // Ticks at most 1000 times and stops as soon as the beam arrives.
        for (int i = 0; i < 1000 && !receiver.isReceiving; i++) Launcher.run("");
        assertInstanceOf(SatelliteDysonRelay.class, SatelliteSavedData.get(duna).getSatFromFreq(freq));
        assertTrue(receiver.isReceiving);
        // the rocket is spent
        for (ServerLevel at : new ServerLevel[] {level(), duna}) assertEquals(List.of(), at.getEntitiesOfClass(EntityRideableRocket.class, AABB.INFINITE, e -> true));
    }

    /**
     * Gives 0 when the overworld has no atmosphere trait, so before-and-after comparisons still
     * work.
     */
    static double oxygen() {
        CBT_Atmosphere air = CelestialBody.getTrait(level(), CBT_Atmosphere.class);
        return air == null ? 0 : air.getPressure(NTMFluids.OXYGEN);
    }
}
