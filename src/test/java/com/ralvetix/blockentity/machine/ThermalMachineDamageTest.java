/*
 * Covers blast damage and repair for the space turbine and powered condenser, plus the space LPW2
 * engine's tick routing and fuel burns. intact builds a fresh block whose state carries DAMAGED,
 * so block entities can be made without the real blocks. hit replays the per-explosion rule: each
 * blast counts once, a first one damages and a second distinct one signals removal. The tests
 * check that the flag persists through item components and saved tags, and that repair clears it.
 * They also check that repair costs plates, and that the lever changes steam grade without
 * changing stored energy.
 */
package com.ralvetix.blockentity.machine;

import static org.junit.jupiter.api.Assertions.*;

import com.hbm.backport.DataComponentGetter;
import com.hbm.blockentity.machine.BlockEntityMachineLPW2;
import com.hbm.blocks.ModBlockEntities;
import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.hbm.interfaces.IRepairable;
import com.hbm.inventory.fluid.NTMFluids;
import com.hbm.registration.Reg;
import com.ralvetix.Host;
import com.ralvetix.blocks.StationBlocksSpace;
import com.ralvetix.dim.CelestialBody;
import com.ralvetix.dim.SpaceDimensions;
import com.ralvetix.dim.orbit.OrbitalStation;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.Test;

class ThermalMachineDamageTest {

    /**
     * The core state as MixinMachineChungus / MixinMachineCondenserPowered leave it: DAMAGED among its properties, intact by
     * default; placed, it holds the space turbine, as MixinMachineChungus makes the turbine's block entity.
     */
    static BlockState intact() {
        // A block made inside the method: its state definition adds DAMAGED, its default sets it
        // false, and any placed state creates a BlockEntityChungusSpace. The condenser test reuses
        // this state only as a constructor argument.
        class Core extends Block implements EntityBlock {
            Core() {
                super(BlockBehaviour.Properties.of());
                // createBlockStateDefinition has already run inside the Block constructor, so
                // defaultBlockState here already has DAMAGED to set.
                registerDefaultState(defaultBlockState().setValue(ThermalMachineDamage.DAMAGED, false));
            }
            @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
                super.createBlockStateDefinition(builder);
                builder.add(ThermalMachineDamage.DAMAGED);
            }
            @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
                return new BlockEntityChungusSpace(pos, state);
            }
        }
        // Each call builds a new Core, so every returned state belongs to its own block instance.
        return new Core().defaultBlockState();
    }

    /** The mixins' onExplosionHit: one hit per explosion, an intact machine is damaged, a damaged one removed. */
    static boolean hit(BlockEntity be, Explosion explosion) {
        // Returns true only when a machine that is already damaged is hit by a blast it has not
        // yet seen. Any other block entity type returns false and is left unchanged.
        if (be instanceof BlockEntityChungusSpace t) {
            // The comparison is by identity, so one Explosion object hitting several blocks of the
            // same machine counts once, while a second blast at the same spot counts again.
            if (t.lastExplosion == explosion) return false;
            t.lastExplosion = explosion;
            // lastExplosion is stored before this check, so a machine reported for removal still
            // remembers the blast.
            if (t.isDamaged()) return true;
            t.damage();
        } else if (be instanceof BlockEntityCondenserPoweredSpace c) {
            if (c.lastExplosion == explosion) return false;
            c.lastExplosion = explosion;
            if (c.isDamaged()) return true;
            c.damage();
        }
        return false;
    }

    static Explosion blast(ServerLevel level, BlockPos pos) {
        // The explosion is built but never set off; hit uses it only as an identity token.
        return new Explosion(level, null, pos.getX(), pos.getY(), pos.getZ(), 4F, false, Explosion.BlockInteraction.DESTROY);
    }

    @Test
    void blastsDamageThenRemoveAndRepairClears() throws Exception {
        Host.start();
        ServerLevel level = Launcher.server.overworld();
        BlockPos pos = new BlockPos(-1400, 90, -1400);
        BlockEntityChungusSpace turbine = new BlockEntityChungusSpace(pos, intact());
        turbine.setLevel(level); // the base mod's turbine block is not in the stand-in: the block entity stands alone
        assertFalse(turbine.isDamaged());

        Explosion first = blast(level, pos);
        // The first hit on an intact turbine damages it and returns false.
        assertFalse(hit(turbine, first));
        assertFalse(hit(turbine, first), "the same blast counts once");
        // The damage lives in the block state, so the state itself carries DAMAGED true.
        assertTrue(turbine.getBlockState().getValue(ThermalMachineDamage.DAMAGED));

        // The flag rides on the dropped item and comes back on the placed one.
        DataComponentMap.Builder components = DataComponentMap.builder();
        // writePersistent records the damaged state in the component builder. The check below
        // shows that an intact turbine writes no BLOCK_STATE component.
        turbine.writePersistent(components);
        DataComponentMap map = components.build();
        BlockEntityChungusSpace placed = new BlockEntityChungusSpace(pos.above(3), intact());
        // The getter simply looks each requested type up in the built map.
        placed.readPersistent(new DataComponentGetter() {
            @Override public <T> T get(DataComponentType<? extends T> type) { return map.get(type); }
        });
        assertTrue(placed.isDamaged());
        DataComponentMap.Builder none = DataComponentMap.builder();
        new BlockEntityChungusSpace(pos, intact()).writePersistent(none);
        assertNull(none.build().get(net.minecraft.core.component.DataComponents.BLOCK_STATE), "an intact machine's item carries nothing");

        // Repaired, the flag clears and the last blast may hit again.
        turbine.repair();
        assertFalse(turbine.getBlockState().getValue(ThermalMachineDamage.DAMAGED));
        // repair also forgets the last explosion, which is why the very same first blast damages
        // the turbine again below.
        assertNull(turbine.lastExplosion);

        // Two distinct blasts: damaged, then removed.
        assertFalse(hit(turbine, first));
        // A fresh blast on the already damaged turbine returns true, the signal to remove it.
        assertTrue(hit(turbine, blast(level, pos)));

        // Structure templates mark a turbine damaged with the saved "damaged" key.
        BlockEntityChungusSpace loaded = new BlockEntityChungusSpace(pos, intact());
        net.minecraft.nbt.CompoundTag tag = new net.minecraft.nbt.CompoundTag();
        tag.putBoolean("damaged", true);
        // The boolean "damaged" key alone is enough to mark a loaded turbine damaged, with no
        // block in the level involved.
        loaded.loadAdditional(com.hbm.backport.storage.TagValueInput.of(tag, Launcher.server.registryAccess()));
        assertTrue(loaded.isDamaged());
    }

    @Test
    void survivalPlayerRepairsTheTurbineWithSixteenStainlessPlates() throws Exception {
        Host.start();
        ServerLevel level = Launcher.server.overworld();
        BlockPos pos = new BlockPos(-1440, 90, -1400);
        // Flag 3 updates neighbours and tells clients. Placing the Core state creates the turbine
        // block entity that tryRepairMultiblock works on.
        level.setBlock(pos, intact().setValue(ThermalMachineDamage.DAMAGED, true), 3);
        // a torch used on the damaged turbine (MixinMachineChungus.onScrew) takes the plates from the player
        Item plate = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("ralvetix", "plate_stainless"));
        Launcher.player.getInventory().items.set(0, new ItemStack(plate, 15));
        // 15 plates are one short of the sixteen repair needs, so the repair fails.
        assertFalse(IRepairable.tryRepairMultiblock(level, pos, Launcher.player));
        Launcher.player.getInventory().items.set(0, new ItemStack(plate, 16));
        assertTrue(IRepairable.tryRepairMultiblock(level, pos, Launcher.player));
        // Exactly 16 plates are taken, which empties the slot.
        assertTrue(Launcher.player.getInventory().items.get(0).isEmpty());
        assertFalse(level.getBlockState(pos).getValue(ThermalMachineDamage.DAMAGED));
    }

    @Test
    void leverStepsTheSteamGradeKeepingTheSteamsEnergy() throws Exception {
        Host.start();
        BlockEntityChungusSpace turbine = new BlockEntityChungusSpace(new BlockPos(-1430, 90, -1400), intact());
        // 5000 mB starts in the input tank before the grade change.
        turbine.tanks[0].setFill(5000);
        // MixinMachineChungus's lever pull: a hotter grade holds ten times the energy per mB
        turbine.onLeverPull();
        assertEquals(NTMFluids.HOTSTEAM, turbine.tanks[0].getTankType());
        // 5000 mB / 10 = 500 mB: the hotter grade packs ten times the energy per mB, so the total
        // energy stays the same.
        assertEquals(500, turbine.tanks[0].getFill());
    }

    @Test
    void condenserDamagedByABlastNeedsEightPlates() throws Exception {
        Host.start();
        ServerLevel level = Launcher.server.overworld();
        BlockPos pos = new BlockPos(-1410, 90, -1400);
        BlockEntityCondenserPoweredSpace condenser = new BlockEntityCondenserPoweredSpace(pos, intact());
        condenser.setLevel(level);
        hit(condenser, blast(level, pos));
        assertTrue(condenser.isDamaged());
        // The condenser's first repair material needs 8, half the sixteen plates the turbine
        // takes.
        assertEquals(8, condenser.getRepairMaterials().get(0).count());
        condenser.repair();
        assertFalse(condenser.isDamaged());
    }

    @Test
    void lpw2TicksRouteToTheSpaceEngine() throws Exception {
        Host.start();
        ServerLevel level = Launcher.server.overworld();
        BlockEntityMachineLPW2Space engine = new BlockEntityMachineLPW2Space(new BlockPos(-1420, 90, -1400),
                net.minecraft.world.level.block.Blocks.STONE.defaultBlockState());
        engine.setLevel(level);
        // LPW2EngineSpace.install, called at the mod's start, gave the shared LPW2 type the space ticks.
        var ticker = Reg.ticker(level, ModBlockEntities.LPW2.get());
        assertNotNull(ticker);
        // The double cast through Object drops the ticker's generic type so any BlockEntity can be
        // passed in.
        var tick = (net.minecraft.world.level.block.entity.BlockEntityTicker<BlockEntity>) (Object) ticker;
        assertDoesNotThrow(() -> tick.tick(level, engine.getBlockPos(), engine.getBlockState(), engine));
        assertThrows(ClassCastException.class, () -> ((net.minecraft.world.level.block.entity.BlockEntityTicker<BlockEntity>) (Object) ticker)
                .tick(level, engine.getBlockPos(), engine.getBlockState(), new BlockEntityMachineLPW2(engine.getBlockPos(), engine.getBlockState())));

        // Fuel for a burn: speed x time x 100 / isp, from each tank; the burn takes it.
        engine.tanks[0].setFill(1000);
        engine.tanks[1].setFill(1000);
        // Fuel per tank is ceil(speed * time * 100 / isp). For speed 10 and time 40 that is
        // ceil(40000 / isp), so an isp of 400 would give 100 mB.
        int cost = (int) Math.ceil(10 * 40D * 100 / BlockEntityMachineLPW2Space.DEFAULT_ISP);
        assertEquals(NTMFluids.KEROSENE, engine.tanks[0].getTankType());
        assertTrue(engine.canPerformBurn(10, 40));
        // startBurn returns the spin-up time, takes the fuel and switches the engine on.
        assertEquals(BlockEntityMachineLPW2Space.SPIN_TIME, engine.startBurn());
        assertEquals(1000 - cost, engine.tanks[0].getFill());
        assertTrue(engine.isOn);
        // Being one mB short in the second tank makes the burn impossible, so each tank must hold
        // the full cost.
        engine.tanks[1].setFill(cost - 1);
        assertFalse(engine.canPerformBurn(10, 40));

        // in a station it joins the engines while its exhaust, the clockwise turn of its facing, points south
        ServerLevel orbit = Launcher.server.getLevel(SpaceDimensions.ORBIT);
        OrbitalStation station = OrbitalStation.addStation(orbit, CelestialBody.getBodyOrNull("kerbin"));
        // Turning EAST clockwise gives SOUTH, so this facing points the exhaust south as the
        // station requires.
        BlockState east = StationBlocksSpace.MACHINE_XENON_THRUSTER.get().defaultBlockState().setValue(BlockMultiblockCore.FACING, Direction.EAST);
        BlockEntityMachineLPW2Space docked = new BlockEntityMachineLPW2Space(station.getCorePos().offset(20, 0, 0), east);
        docked.setLevel(orbit);
        tick.tick(orbit, docked.getBlockPos(), east, docked);
        // One tick in the orbit level, twenty blocks east of the station's core, is enough to make
        // it the station's only engine.
        assertEquals(java.util.List.of(docked), station.getEngines());
    }
}
