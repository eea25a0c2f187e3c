/*
 * Tests the industry machines by placing each in a level, setting its tanks, items and power by
 * hand, and letting the server tick it. Each test then checks exact fills, item counts and power.
 * place sets the block and casts its block entity to the caller's type, body looks up a ralvetix
 * dimension by name, and tick runs server ticks. printer and drill build the same machine on two
 * bodies so that only the body differs. Each machine has its own position, and the stall test
 * reuses the first tests' x values at higher y.
 */
package com.ralvetix.blockentity.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.hbm.inventory.fluid.NTMFluids;
import com.ralvetix.Host;
import com.ralvetix.blocks.IndustryBlocksSpace;
import com.ralvetix.blocks.ModBlocksSpace;
import com.ralvetix.inventory.fluid.FluidsSpace;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hbm.inventory.material.Mats;
import com.ralvetix.blocks.StationBlocksSpace;
import com.ralvetix.inventory.material.MatsSpace;
import com.ralvetix.items.ComponentItemsSpace;
import com.ralvetix.items.PartsItemsSpace;
import com.ralvetix.items.TerrainItemsSpace;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Each machine placed in a level, fed and ticked by the server. */
class IndustryMachinesTest {

    @BeforeAll
    static void start() throws Exception {
        Host.start();
    }

    @SuppressWarnings("unchecked")
    static <T extends BlockEntity> T place(ServerLevel level, BlockPos pos, Block block) {
        level.setBlockAndUpdate(pos, block.defaultBlockState());
        return (T) level.getBlockEntity(pos);
    }

    static ServerLevel body(String name) {
        // getLevel gives null for a name with no loaded dimension.
        return Launcher.server.getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath("ralvetix", name)));
    }

    static void tick(int times) {
        for (int i = 0; i < times; i++) Launcher.run("");
    }

    @Test
    void alkylationTurnsChloromethaneIntoItsOutputs() {
        BlockEntityMachineAlkylation be = place(Launcher.server.overworld(), new BlockPos(100, 80, 0), IndustryBlocksSpace.MACHINE_ALKYLATION.get());
        // Only the fill is set on tank 0, so the test relies on the type the machine gives that
        // tank when placed.
        be.tanks[0].setFill(1_000);
        be.tanks[1].setTankType(NTMFluids.byName("SULFURIC_ACID"));
        be.tanks[1].setFill(1_000);
        be.power = BlockEntityMachineAlkylation.MAX_POWER;
        tick(4);
        // Over 4 ticks: the input drops 200 mB, the acid 100 mB and each output gains 100 mB, i.e.
        // 50, 25, 25 and 25 mB a tick.
        assertEquals(800, be.tanks[0].getFill());
        assertEquals(900, be.tanks[1].getFill());
        assertEquals(NTMFluids.UNSATURATEDS, be.tanks[2].getTankType());
        assertEquals(100, be.tanks[2].getFill());
        assertEquals(100, be.tanks[3].getFill());
    }

    @Test
    void cryoDistillerSplitsEarthAir() {
        BlockEntityMachineCryoDistill be = place(Launcher.server.overworld(), new BlockPos(110, 80, 0), IndustryBlocksSpace.MACHINE_CRYO_DISTILL.get());
        be.tanks[0].setFill(1_000);
        be.power = BlockEntityMachineCryoDistill.MAX_POWER;
        tick(3);
        // Over 3 ticks the air drops 100 mB a tick, and the outputs gain 78 and 20 mB a tick.
        assertEquals(700, be.tanks[0].getFill());
        assertEquals(FluidsSpace.nitrogen(), be.tanks[1].getTankType());
        assertEquals(3 * 78, be.tanks[1].getFill());
        assertEquals(3 * 20, be.tanks[2].getFill());
        assertEquals(BlockEntityMachineCryoDistill.MAX_POWER - 3 * BlockEntityMachineCryoDistill.CONSUMPTION, be.power);
    }

    @Test
    void milkReformerMakesItsThreeProducts() {
        BlockEntityMachineMilkReformer be = place(Launcher.server.overworld(), new BlockPos(120, 80, 0), ModBlocksSpace.MACHINE_MILK_REFORMER.get());
        be.tanks[0].setFill(1_000);
        be.power = BlockEntityMachineMilkReformer.MAX_POWER;
        tick(2);
        // Over 2 ticks the input drops 100 mB a tick, split into 50, 35 and 15 mB a tick.
        assertEquals(800, be.tanks[0].getFill());
        assertEquals(100, be.tanks[1].getFill());
        assertEquals(70, be.tanks[2].getFill());
        assertEquals(30, be.tanks[3].getFill());
    }

    static BlockEntityMachineVacuumCircuit printer(ServerLevel level, BlockPos pos) {
        BlockEntityMachineVacuumCircuit be = place(level, pos, IndustryBlocksSpace.MACHINE_VACUUM_CIRCUIT.get());
        be.setItem(0, new ItemStack(PartsItemsSpace.CRYSTAL_CLEANED.get(), 2));
        be.setItem(1, new ItemStack(PartsItemsSpace.MINERAL_DUST.get()));
        be.setItem(2, new ItemStack(Items.IRON_NUGGET));
        // 100,000 is set directly on power and is shared by both printers' runs.
        be.power = 100_000;
        return be;
    }

    @Test
    void vacuumCircuitPrinterWorksOnlyInVacuum() {
        BlockEntityMachineVacuumCircuit mun = printer(body("mun"), new BlockPos(0, 80, 0));
        BlockEntityMachineVacuumCircuit earth = printer(Launcher.server.overworld(), new BlockPos(130, 80, 0));
        // 201 ticks, after which the vacuum printer has used both crystals and filled its output
        // with a GaAs circuit.
        tick(201);
        assertTrue(mun.getItem(BlockEntityMachineVacuumCircuit.SLOT_OUTPUT).is(ComponentItemsSpace.CIRCUIT_GAAS.get()));
        assertTrue(mun.getItem(0).isEmpty());
        assertTrue(!earth.canOperate && earth.getItem(BlockEntityMachineVacuumCircuit.SLOT_OUTPUT).isEmpty());
        // The overworld printer has canOperate false and both crystals still in slot 0.
        assertEquals(2, earth.getItem(0).getCount());
    }

    static BlockEntityMachineMagma drill(ServerLevel level, BlockPos pos) {
        // A 3×3 pool of lava four blocks below the drill, under the drill's column.
        for (int x = -1; x <= 1; x++) for (int z = -1; z <= 1; z++) level.setBlockAndUpdate(pos.offset(x, -4, z), Blocks.LAVA.defaultBlockState());
        BlockEntityMachineMagma be = place(level, pos, IndustryBlocksSpace.MACHINE_MAGMA.get());
        be.power = BlockEntityMachineMagma.MAX_POWER;
        return be;
    }

    @Test
    void magmaDrillWorksOnlyOnMohoOverLava() {
        BlockEntityMachineMagma moho = drill(body("moho"), new BlockPos(0, 120, 0));
        BlockEntityMachineMagma earth = drill(Launcher.server.overworld(), new BlockPos(140, 120, 0));
        // The same drill on Moho with no lava placed under it, and with full power.
        BlockEntityMachineMagma dry = place(body("moho"), new BlockPos(20, 120, 0), IndustryBlocksSpace.MACHINE_MAGMA.get());
        dry.power = BlockEntityMachineMagma.MAX_POWER;
        tick(10);
        assertTrue(moho.operating);
        // Over 10 ticks the Moho drill uses CONSUMPTION each tick and fills its liquids with slag
        // and rich magma.
        assertEquals(BlockEntityMachineMagma.MAX_POWER - 10 * BlockEntityMachineMagma.CONSUMPTION, moho.power);
        assertTrue(moho.liquids.stream().anyMatch(s -> s.material == Mats.MAT_SLAG), moho.liquids.toString());
        assertTrue(moho.liquids.stream().anyMatch(s -> s.material == MatsSpace.MAT_RICH_MAGMA));
        // The overworld drill keeps all its power and makes nothing, even with lava below it.
        assertTrue(!earth.operating && earth.liquids.isEmpty() && earth.power == BlockEntityMachineMagma.MAX_POWER);
        // Without lava the drill marks its position invalid and does not run.
        assertTrue(!dry.operating && !dry.validPosition);
    }

    @Test
    void hydroponicBayGrowsCropsAndTurnsCo2IntoOxygen() {
        ServerLevel level = Launcher.server.overworld();
        BlockPos pos = new BlockPos(150, 80, 0);
        BlockEntityHydroponic be = place(level, pos, IndustryBlocksSpace.HYDROBAY.get());
        // fillSpace adds the other cells, facing north; the test then looks for the crops along x
        // − 1..x + 1 one block above the core.
        IndustryBlocksSpace.HYDROBAY.get().fillSpace(level, pos, Direction.NORTH);
        be.setItem(BlockEntityHydroponic.SLOT_PLANT, new ItemStack(TerrainItemsSpace.STRAWBERRY.get(), 64));
        be.setItem(BlockEntityHydroponic.SLOT_FERTILIZER, new ItemStack(Items.BONE_MEAL, 64));
        be.tanks[0].setFill(10_000);
        be.power = 10_000_000;
        tick(600);
        int oxygen = be.tanks[1].getFill();
        // Oxygen comes in steps of 15 mB, and the CO2 tank drops by exactly the oxygen made, one
        // mB for each.
        assertTrue(oxygen > 0 && oxygen % 15 == 0, "oxygen " + oxygen);
        assertEquals(10_000 - oxygen, be.tanks[0].getFill());
        assertTrue(be.getItem(BlockEntityHydroponic.SLOT_PLANT).getCount() < 64);
        assertTrue(be.getItem(BlockEntityHydroponic.SLOT_OUTPUT_START).is(TerrainItemsSpace.STRAWBERRY.get()), be.getItem(BlockEntityHydroponic.SLOT_OUTPUT_START).toString());
        // the bay's row holds its crops: the lamps going out above them leave them standing
        List<BlockPos> crops = new ArrayList<>();
        for (BlockPos p : BlockPos.betweenClosed(pos.offset(-1, 1, 0), pos.offset(1, 1, 0)))
            if (level.getBlockState(p).getBlock() instanceof CropBlock) crops.add(p.immutable());
        assertFalse(crops.isEmpty());
        // With zero power the lamps go out, and two more ticks must leave every crop found before
        // still standing.
        be.power = 0;
        tick(2);
        for (BlockPos crop : crops) assertTrue(level.getBlockState(crop).getBlock() instanceof CropBlock, crop.toString());
    }

    @Test
    void solarPanelFollowsItsBodysSunlight() {
        BlockEntityMachineSolarPanel earth = place(Launcher.server.overworld(), new BlockPos(160, 200, 0), StationBlocksSpace.MACHINE_SOLAR.get());
        BlockEntityMachineSolarPanel moho = place(body("moho"), new BlockPos(0, 200, 0), StationBlocksSpace.MACHINE_SOLAR.get());
        BlockEntityMachineSolarPanel duna = place(body("duna"), new BlockPos(0, 200, 0), StationBlocksSpace.MACHINE_SOLAR.get());
        // noon on each body, where its level's sky has the sun overhead: the stand-in host applies no mixin, so every
        // level keeps the game's own day
        for (ServerLevel level : new ServerLevel[] {Launcher.server.overworld(), body("moho"), body("duna")}) level.setDayTime(6000);
        tick(1);
        assertTrue(duna.power > 0, "duna " + duna.power);
        // Moho gets more sunlight than the overworld, which gets more than Duna, yet Duna still
        // gets some.
        assertTrue(moho.power > earth.power && earth.power > duna.power, moho.power + " " + earth.power + " " + duna.power);
    }

    @Test
    void machinesStallWithoutARecipeAcidRoomOrPower() {
        ServerLevel level = Launcher.server.overworld();
        BlockEntityMachineAlkylation unmatched = place(level, new BlockPos(100, 90, 0), IndustryBlocksSpace.MACHINE_ALKYLATION.get());
        // Hydrogen has no alkylation recipe, so this machine has input but nothing to run.
        unmatched.tanks[0].setTankType(NTMFluids.HYDROGEN);
        BlockEntityMachineAlkylation dry = place(level, new BlockPos(100, 100, 0), IndustryBlocksSpace.MACHINE_ALKYLATION.get());
        for (BlockEntityMachineAlkylation be : new BlockEntityMachineAlkylation[] {unmatched, dry}) {
            be.tanks[0].setFill(1_000);
            be.power = BlockEntityMachineAlkylation.MAX_POWER;
        }
        BlockEntityMachineCryoDistill full = place(level, new BlockPos(110, 90, 0), IndustryBlocksSpace.MACHINE_CRYO_DISTILL.get());
        full.tanks[0].setFill(1_000);
        // 10 mB of room is less than the 20 mB a step puts in tank 2 (60 mB in 3 ticks in the cryo
        // test).
        full.tanks[2].setFill(full.tanks[2].getMaxFill() - 10);
        full.power = BlockEntityMachineCryoDistill.MAX_POWER;
        BlockEntityMachineMilkReformer unpowered = place(level, new BlockPos(120, 90, 0), ModBlocksSpace.MACHINE_MILK_REFORMER.get());
        // No power is set, so this reformer starts at the default value of the field.
        unpowered.tanks[0].setFill(1_000);
        tick(4);
        // no recipe for hydrogen: nothing is used and the outputs lose their types
        assertEquals(1_000, unmatched.tanks[0].getFill());
        // A null type means the unmatched recipe cleared the output's type.
        assertEquals(null, unmatched.tanks[2].getTankType());
        // chloromethane without its acid: the acid tank is typed by the recipe, but nothing runs
        assertEquals(NTMFluids.byName("SULFURIC_ACID"), dry.tanks[1].getTankType());
        assertEquals(1_000, dry.tanks[0].getFill());
        // one output without room stalls the whole step
        assertEquals(1_000, full.tanks[0].getFill());
        assertEquals(0, full.tanks[1].getFill());
        assertEquals(BlockEntityMachineCryoDistill.MAX_POWER, full.power);
        assertEquals(1_000, unpowered.tanks[0].getFill());
        // Without power the reformer keeps all its input and makes nothing.
        assertEquals(0, unpowered.tanks[1].getFill());
    }
}
