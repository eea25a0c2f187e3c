/*
 * Checks that placing a multiblock core inside SpaceMultiblockPlacement's begin/end bracket
 * records which cells belong to the core, and grants a placement escape to a placer whose standing
 * cell the structure fills. The place helper repeats by hand the sequence the mixins run around
 * block-item placement: begin with the clicked face, call setPlacedBy, mark the structure
 * assembled, work out the core, report it to SpaceMultiblockEscape, then end in a finally block.
 * The second test checks how begin/end calls nest, how a facing is picked from face and yaw, and
 * where the core lands when a structure is placed against a wall.
 */
package com.ralvetix.handler;

import static org.junit.jupiter.api.Assertions.*;

import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.mojang.authlib.GameProfile;
import com.ralvetix.Host;
import com.ralvetix.blocks.StationBlocksSpace;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.Test;

class SpaceMultiblockEscapeMixinJobTest {

    /** The player as MixinPlayer makes it: a SpacePlacementEscape; here it keeps the cores it is granted. */
    static final class Placer extends ServerPlayer implements SpacePlacementEscape {
        /**
         * Each grant is appended, duplicates included, so one placement granted twice shows up as
         * two equal entries.
         */
        final List<Long> granted = new ArrayList<>();
        Placer(ServerLevel level) {
            super(Launcher.server, level, new GameProfile(UUID.randomUUID(), "Placer"), ClientInformation.createDefault());
        }
        /**
         * The dimension is ignored; only the packed core position is recorded.
         */
        @Override public void ralvetix$grantPlacementEscape(ResourceKey<Level> dimension, long structure) { granted.add(structure); }
        @Override public void ralvetix$refreshPlacementEscape() {}
        /**
         * The escape counts as held once any grant has arrived.
         */
        @Override public boolean ralvetix$hasPlacementEscape() { return !granted.isEmpty(); }
        @Override public boolean ralvetix$ignoresPlacementCollision(Level level, BlockPos pos) { return false; }
    }

    /** What MixinBlockItem and MixinBlockMultiblockCore do around BlockItem.place's setPlacedBy. */
    static void place(ServerLevel level, BlockPos pos, BlockMultiblockCore machine, Placer player) {
        BlockState state = machine.defaultBlockState();
        // Flag 3 both updates neighbours and sends the change to clients.
        level.setBlock(pos, state, 3);
        // begin returns the state it replaces, and that value must be handed back to end so a
        // nested placement can restore the outer one.
        int previous = SpaceMultiblockPlacement.begin(Direction.UP);
        try {
            machine.setPlacedBy(level, pos, state, player, ItemStack.EMPTY);
            // MixinBlockMultiblockCore reports the assembly right after fillSpace, which runs once the core stands.
            if (level.getBlockState(pos.above()).is(machine)) SpaceMultiblockPlacement.assembled();
            // The core is computed and reported only when the placement actually assembled.
            if (SpaceMultiblockPlacement.didAssemble()) {
                BlockPos core = SpaceMultiblockPlacement.core(machine, pos, Direction.UP, player.getYRot());
                SpaceMultiblockEscape.placed(level, core, machine, player);
            }
        } finally {
            // Running this in finally clears the clicked face even if setPlacedBy throws, and the
            // test later asserts the face is null.
            SpaceMultiblockPlacement.end(previous);
        }
    }

    @Test
    void aRadiatorPlacedAroundItsPlacerLetsThePlacerOut() throws Exception {
        Host.start();
        ServerLevel level = Launcher.server.overworld();
        BlockMultiblockCore radiator = StationBlocksSpace.MACHINE_RADIATOR.get();
        Placer inside = new Placer(level);
        Placer beside = new Placer(level);
        level.addNewPlayer(inside);
        level.addNewPlayer(beside);
        // The finally block discards both players so they do not remain in the overworld the other
        // tests share.
        try {
            // Placed on a floor at y 100, with the placer standing on the cell the radiator fills.
            BlockPos pos = new BlockPos(-1700, 101, -1700);
            level.setBlock(pos.below(), Blocks.STONE.defaultBlockState(), 3);
            // The player stands at the centre of the placed cell's column, x -1700 and z -1700,
            // with feet at its y.
            inside.teleportTo(level, -1699.5, 101, -1699.5, Set.of(), 0, 0);
            place(level, pos, radiator, inside);
            BlockPos core = pos.above();
            assertTrue(level.getBlockState(core).is(radiator), "the core sits one above the floor cell");
            // ownerAt returns the owning core packed as a long, or Long.MIN_VALUE for a cell that
            // has no owner.
            assertEquals(core.asLong(), SpaceMultiblockEscape.ownerAt(level, pos), "the feet cell belongs to the core");
            assertEquals(core.asLong(), SpaceMultiblockEscape.ownerAt(level, core));
            assertEquals(Long.MIN_VALUE, SpaceMultiblockEscape.ownerAt(level, pos.relative(Direction.NORTH, 3)), "stone nearby is no cell");
            // Granted on the server, then again as the escape payload reaches the placer.
            assertEquals(List.of(core.asLong(), core.asLong()), inside.granted);
            assertNull(SpaceMultiblockPlacement.clickedFace(), "the face is dropped once the placement ends");

            // A placer standing outside the structure is granted nothing.
            BlockPos far = new BlockPos(-1680, 101, -1700);
            level.setBlock(far.below(), Blocks.STONE.defaultBlockState(), 3);
            // This player stands five blocks east of the centre of the far cell, outside the
            // radiator's cells.
            beside.teleportTo(level, -1674.5, 101, -1699.5, Set.of(), 0, 0);
            place(level, far, radiator, beside);
            assertTrue(level.getBlockState(far.above()).is(radiator));
            assertTrue(beside.granted.isEmpty());
        } finally {
            inside.discard();
            beside.discard();
        }
    }

    @Test
    void placementFaceNestsAndSetsTheCore() throws Exception {
        Host.start();
        BlockMultiblockCore radiator = StationBlocksSpace.MACHINE_RADIATOR.get();
        // A call to assembled outside any begin is ignored, so didAssemble stays false.
        SpaceMultiblockPlacement.assembled();
        assertFalse(SpaceMultiblockPlacement.didAssemble(), "no placement, nothing assembles");
        int outer = SpaceMultiblockPlacement.begin(Direction.UP);
        int inner = SpaceMultiblockPlacement.begin(Direction.EAST);
        // assembled marks only the innermost open placement, and the face reported is the inner
        // one.
        SpaceMultiblockPlacement.assembled();
        assertEquals(Direction.EAST, SpaceMultiblockPlacement.clickedFace());
        assertTrue(SpaceMultiblockPlacement.didAssemble());
        // Ending the inner placement brings back the outer face along with the outer placement's
        // unassembled state.
        SpaceMultiblockPlacement.end(inner);
        assertEquals(Direction.UP, SpaceMultiblockPlacement.clickedFace());
        assertFalse(SpaceMultiblockPlacement.didAssemble(), "the outer placement has not assembled");
        SpaceMultiblockPlacement.end(outer);
        assertNull(SpaceMultiblockPlacement.clickedFace());

        // On a floor the yaw picks the facing; on a wall the wall does.
        assertEquals(Direction.WEST, SpaceMultiblockPlacement.direction(radiator, Direction.UP, -90F));
        assertEquals(Direction.EAST, SpaceMultiblockPlacement.direction(radiator, Direction.UP, 100F));
        assertEquals(Direction.SOUTH, SpaceMultiblockPlacement.direction(radiator, Direction.SOUTH, 100F));

        // A milk reformer put against the east side of a wall is built flush against it, not into it.
        ServerLevel level = Launcher.server.overworld();
        BlockMultiblockCore reformer = com.ralvetix.blocks.ModBlocksSpace.MACHINE_MILK_REFORMER.get();
        BlockPos wall = new BlockPos(-1640, 100, -1700);
        level.setBlock(wall, Blocks.STONE.defaultBlockState(), 3);
        BlockPos placed = wall.relative(Direction.EAST);
        // Computes the core for a block placed against the wall's east face, then sets the core
        // and fills the structure directly, without a player.
        BlockPos core = SpaceMultiblockPlacement.core(reformer, placed, Direction.EAST, 0F);
        Direction dir = SpaceMultiblockPlacement.direction(reformer, Direction.EAST, 0F);
        level.setBlock(core, reformer.defaultBlockState().setValue(BlockMultiblockCore.FACING, dir), 3);
        reformer.fillSpace(level, core, dir);
        assertEquals(core.asLong(), SpaceMultiblockEscape.ownerAt(level, placed));
        assertTrue(level.getBlockState(wall).is(Blocks.STONE));
        // The smallest x among the structure's rigid blocks equals the placed cell's x, so no
        // block reaches west into the wall.
        assertEquals(placed.getX(), reformer.rigidStructureBlocks(level, core).stream().mapToInt(BlockPos::getX).min().orElseThrow());
    }
}
