/*
 * Multiblock core for the transporter rocket. It declares its bounding dimensions and offset for
 * the parent SpaceMultiblockCore. It lists the occupied cells as three boxes plus six single cells
 * beside the core, and the same six positions again as passive cells. When placed on the server,
 * it forces the owning core's chunk to stay loaded. The linker item passes at the core; all other
 * held items fall through to the empty-hand use.
 */
package com.ralvetix.blocks.machine;

import com.hbm.backport.InteractionResult;
import com.hbm.blocks.ITickingBlock;
import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.hbm.blocks.multiblock.MultiblockHandlerXR;
import com.hbm.capability.ICapabilityBlock;
import com.hbm.capability.MachineCaps;
import com.ralvetix.blockentity.machine.BlockEntityTransporterRocket;
import com.ralvetix.blocks.StationBlockEntitiesSpace;
import com.ralvetix.blocks.multiblock.SpaceMultiblockCore;
import com.ralvetix.items.StationItemsSpace;
import com.ralvetix.main.ChunkLoaderManager;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

public class BlockTransporterRocket extends SpaceMultiblockCore implements ITickingBlock, ICapabilityBlock {

    private static final int[] DIMENSIONS = {1, 0, 1, 1, 1, 2};
    /**
     * PAD, CORE_COLUMN and FAR_COLUMN use the same six-int form as DIMENSIONS and are each passed
     * to MultiblockHandlerXR.visitBox with the current facing.
     */
    private static final int[] PAD = {0, 0, 1, 1, 1, 2};
    private static final int[] CORE_COLUMN = {1, 0, 1, 1, 0, 0};
    private static final int[] FAR_COLUMN = {1, 0, 1, 1, -2, 2};

    public BlockTransporterRocket(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override public int[] getDimensions() { return DIMENSIONS; }
    @Override public int getOffset() { return 1; }

    @Override
    protected void visitCells(BlockPos core, Direction facing, SpaceMultiblockCore.CellVisitor visitor) {
        MultiblockHandlerXR.visitBox(core, PAD, facing, visitor);
        MultiblockHandlerXR.visitBox(core, CORE_COLUMN, facing, visitor);
        MultiblockHandlerXR.visitBox(core, FAR_COLUMN, facing, visitor);
        // extra cells in front of and behind the core on both sides, plus the far side column
        Direction rot = facing.getClockWise();
        // side is -1 and then 1, so this loop adds four cells diagonal to the core. For example,
        // with facing NORTH and rot EAST, side -1 gives one block north and one west. The front
        // cells get the values 10, 12 and the back cells 6, 12.
        for (int side = -1; side <= 1; side += 2) {
            visitor.cell(core.relative(facing).relative(rot, side), 10, 12);
            visitor.cell(core.relative(facing, -1).relative(rot, side), 6, 12);
        }
        // Two more cells lie two blocks on the counter-clockwise side, one in front of and one
        // behind the core, both with 32, 4.
        visitor.cell(core.relative(facing).relative(rot, -2), 32, 4);
        visitor.cell(core.relative(facing, -1).relative(rot, -2), 32, 4);
    }

    @Override
    protected void visitPassiveCells(BlockPos core, Direction facing, SpaceMultiblockCore.PassiveCellVisitor visitor) {
        Direction rot = facing.getClockWise();
        // forward -1 and 1 crossed with side -1, 1 and -2 gives six passive cells, each with 63,
        // 2. These are exactly the six single cells listed in visitCells.
        for (int forward = -1; forward <= 1; forward += 2) {
            for (int side = -1; side <= 1; side += 2) {
                visitor.passiveCell(core.relative(facing, forward).relative(rot, side), 63, 2);
            }
            visitor.passiveCell(core.relative(facing, forward).relative(rot, -2), 63, 2);
        }
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BlockEntityTransporterRocket(pos, state);
    }

    @Override
    public MachineCaps caps() {
        return MachineCaps.of(StationBlockEntitiesSpace.TRANSPORTER_ROCKET).fluidIn().fluidOut().items();
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Chunk forcing runs only on the server; the client stops after the parent's placement
        // logic.
        if (!(level instanceof ServerLevel server)) return;

        // keep the owning core's chunk loaded
        BlockMultiblockCore.FoldedOwner owner = ownerOf(level, pos);
        if (owner != null) ChunkLoaderManager.forceChunk(server, owner.pos());
    }

    @Override
    protected InteractionResult useItemOnAtCore(ItemStack held, BlockState coreState, Level level, BlockPos core, Player player,
                                                InteractionHand hand, BlockHitResult hit) {
        // the linker passes; anything else falls through to the empty-hand use
        return held.is(StationItemsSpace.TRANSPORTER_LINKER.get())
                ? InteractionResult.PASS : InteractionResult.TRY_WITH_EMPTY_HAND;
    }
}
