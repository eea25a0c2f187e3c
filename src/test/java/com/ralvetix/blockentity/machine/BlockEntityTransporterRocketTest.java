/*
 * Drives two rocket transporter pads through one full cycle on a running server. It places and
 * fuels them, checks that each forces its chunk while cargo stays put without a link, links them
 * through the linker item and the pad's control data, then checks one tick of sending and one of
 * flushing to a vent. It ends by unlinking, checking that new cargo is held, and breaking a pad to
 * see its chunk released. Every step shares the one Launcher server and player, so the linker set
 * in the player's hand by the helper is still held when control data arrives later.
 */
package com.ralvetix.blockentity.machine;

import static org.junit.jupiter.api.Assertions.*;

import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.hbm.inventory.fluid.NTMFluids;
import com.ralvetix.Host;
import com.ralvetix.blocks.AtmosphereBlocksSpace;
import com.ralvetix.blocks.StationBlocksSpace;
import com.ralvetix.inventory.fluid.FluidsSpace;
import com.ralvetix.items.StationItemsSpace;
import com.ralvetix.items.tool.ItemTransporterLinker;
import com.ralvetix.items.tool.TransporterInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BlockEntityTransporterRocketTest {

    @BeforeAll
    static void start() throws Exception {
        Host.start();
    }

    static BlockEntityTransporterRocket place(ServerLevel level, BlockPos pos) {
        // Flag 3 both updates neighbours and sends the change to clients; fillSpace then builds
        // the rest of the multiblock around this core, facing north.
        level.setBlock(pos, StationBlocksSpace.TRANSPORTER_ROCKET.get().defaultBlockState().setValue(BlockMultiblockCore.FACING, Direction.NORTH), 3);
        StationBlocksSpace.TRANSPORTER_ROCKET.get().fillSpace(level, pos, Direction.NORTH);
        var transporter = (BlockEntityTransporterRocket) level.getBlockEntity(pos);
        // Fuels the pad: the test later expects 16 000 minus one flight's fuel to remain after a
        // single send.
        transporter.transferFluid(FluidsSpace.hydrazine(), 0, 16_000);
        return transporter;
    }

    /** The player uses the linker on the block, sneaking or not. */
    static void link(ServerLevel level, BlockPos pos, ItemStack linker, boolean sneak) {
        Launcher.player.stopRiding();
        // the player steps onto the ground above the pad, and back afterwards
        Vec3 was = Launcher.player.position();
        int top = level.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ());
        // Stands the player on whichever is higher, the motion-blocking top of the column or the
        // block just above the pad, so the item use is made from right over it.
        Launcher.player.teleportTo(level, pos.getX() + 0.5, Math.max(top, pos.getY() + 1), pos.getZ() + 0.5, Set.of(), 0, 0);
        Launcher.player.setItemInHand(InteractionHand.MAIN_HAND, linker);
        Launcher.player.setShiftKeyDown(sneak);
        // Clicks the top face of the pad with the linker as if from the client; the sneak flag set
        // just before decides which action the linker takes.
        Launcher.player.gameMode.useItemOn(Launcher.player, level, linker, InteractionHand.MAIN_HAND,
                new BlockHitResult(new Vec3(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5), Direction.UP, pos, false));
        Launcher.player.setShiftKeyDown(false);
        Launcher.player.teleportTo(level, was.x, was.y, was.z, Set.of(), 0, 0);
    }

    @Test
    void linkedPadsSendCargoAndHoldTheirChunks() {
        ServerLevel level = Launcher.server.getLevel(Level.OVERWORLD);
        // The pads are 400 blocks apart, in chunk columns 56 and 81 on x, so each forced-chunk
        // check below can only pass for its own pad.
        BlockPos here = new BlockPos(900, 64, 900), there = new BlockPos(1300, 64, 900);
        BlockEntityTransporterRocket from = place(level, here), to = place(level, there);
        from.setItem(0, new ItemStack(Items.STICK, 10));
        // identifiers type the first sending tank of one and the first receiving tank of the other; a vent stands by a port
        from.setItem(16, BlockEntityAirPumpTest.identifier(NTMFluids.OXYGEN));
        to.setItem(18, BlockEntityAirPumpTest.identifier(NTMFluids.OXYGEN));
        BlockPos vent = there.relative(Direction.NORTH).relative(Direction.WEST, 3);
        level.setBlock(vent, AtmosphereBlocksSpace.AIR_VENT.get().defaultBlockState(), 3);
        Launcher.run("");
        // Pours 1 000 into tank 0 of the sender; all of it must reach the vent later.
        from.transferFluid(NTMFluids.OXYGEN, 0, 1_000);
        // With no link, tickServer still forces each pad's chunk on its first tick, so the chunk
        // checks pass although nothing is sent.
        for (int i = 0; i < 25; i++) Launcher.run("");
        // unlinked, nothing leaves
        assertEquals(10, from.getItem(0).getCount());
        assertTrue(level.getForcedChunks().contains(new ChunkPos(here).toLong()));
        assertTrue(level.getForcedChunks().contains(new ChunkPos(there).toLong()));

        // the linker saves both pads, then lists them in the screen of the first
        ItemStack linker = new ItemStack(StationItemsSpace.TRANSPORTER_LINKER.get());
        link(level, there, linker, true);
        link(level, here, linker, true);
        List<TransporterInfo> listed = new ArrayList<>();
        // Replaces the screen hook so the plain use below hands its list to the test instead of
        // opening a screen.
        ItemTransporterLinker.OPEN_SCREEN = (self, all) -> listed.addAll(all);
        link(level, here, linker, false);
        assertEquals(2, listed.size());
        TransporterInfo target = listed.stream().filter(t -> t.pos().equals(there)).findFirst().orElseThrow();
        // the screen's choice comes back as the pad's control data, from the player holding the linker
        CompoundTag choice = new CompoundTag();
        choice.putString("linkDimension", target.dimension().location().toString());
        choice.putLong("linkPos", target.pos().asLong());
        // This overload only accepts a link target that matches a pad saved on the linker in the
        // player's hand, which holds here since link left it in the main hand.
        from.receiveControl(Launcher.player, choice);
        assertEquals(there, from.getLinkedTransporter().pos());
        // The reverse link exists only because the target pad is loaded when linkTo resolves it.
        assertEquals(here, to.getLinkedTransporter().pos());

        Launcher.run("");
        assertTrue(from.getItem(0).isEmpty());
        // Sending fills the target's slots from index to.inputs upward, so the whole stack is
        // expected to land in slot 8.
        assertEquals(10, to.getItem(8).getCount());
        assertEquals(0, from.tanks[0].getFill());
        // The second tick lets the receiving pad flush the oxygen from its receiving tanks out
        // through the port into the vent.
        Launcher.run("");
        assertEquals(1_000, ((BlockEntityAirPump) level.getBlockEntity(vent)).tank.getFill(), "out through the port");
        assertEquals(16_000 - BlockEntityTransporterRocket.FUEL_PER_FLIGHT, from.fuel.getFill());
        assertFalse(from.hasRocket);

        // unlinked again, the next cargo stays
        CompoundTag unlink = new CompoundTag();
        unlink.putBoolean("unlink", true);
        // The overload without a player makes no linker check, and unlink clears the other pad's
        // link as well because that pad is loaded and points back here.
        from.receiveControl(unlink);
        assertNull(to.getLinkedTransporter());
        from.setItem(0, new ItemStack(Items.STICK, 5));
        for (int i = 0; i < 150; i++) Launcher.run("");
        assertEquals(5, from.getItem(0).getCount());

        // breaking a pad lets its chunk go
        level.removeBlock(there, false);
        assertFalse(level.getForcedChunks().contains(new ChunkPos(there).toLong()));
    }
}
