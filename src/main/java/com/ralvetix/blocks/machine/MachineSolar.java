/*
 * Solar panel block that gives every state a BlockEntityMachineSolarPanel and uses six boolean arm
 * properties to record which neighbouring faces make power contact. The server recomputes each arm
 * in updateShape from PhysicalGraph.powerContact, while the client only predicts it. Placement,
 * neighbour changes and reindexing push the change into the power graph in three ways: by
 * redrawing at the folded owner, by redrawing at this block, or by declaring the core's block
 * entity as an endpoint. Rotation and mirroring carry the horizontal arm values with FACING, so
 * each connection stays pointed at the same neighbour.
 */
package com.ralvetix.blocks.machine;

import com.hbm.backport.Orientation;
import com.hbm.backport.ScheduledTickAccess;
import com.hbm.blocks.CapabilityDependentShape;
import com.hbm.blocks.ITickingBlock;
import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.hbm.capability.ICapabilityBlock;
import com.hbm.capability.MachineCaps;
import com.hbm.uninos.graph.EndpointRegistry;
import com.hbm.uninos.graph.PhysicalGraph;
import com.ralvetix.blockentity.machine.BlockEntityMachineSolarPanel;
import com.ralvetix.blocks.StationBlockEntitiesSpace;
import com.ralvetix.blocks.multiblock.SpaceMultiblockCore;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.PipeBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

import org.jspecify.annotations.Nullable;

/// Solar panel multiblock: the core holds a [BlockEntityMachineSolarPanel] that outputs power,
/// and carries per-direction arm states for its cable connections.
@SuppressWarnings("deprecation")
public class MachineSolar extends SpaceMultiblockCore implements ITickingBlock, ICapabilityBlock, CapabilityDependentShape.Endpoint {

    private static final int[] DIMENSIONS = {0, 0, 2, 2, 0, 0};

    /// Per-direction connection arms, reusing [PipeBlock]'s properties.
    private static BooleanProperty arm(Direction dir) { return PipeBlock.PROPERTY_BY_DIRECTION.get(dir); }

    /**
     * Every arm starts false, so a new block shows no connections until updateShape or a graph
     * redraw sets them. The arm properties already exist here because Block's constructor builds
     * the state definition before this body runs.
     */
    public MachineSolar(Properties props) {
        super(props);
        BlockState state = this.defaultBlockState();
        for (net.minecraft.core.Direction dir : net.minecraft.core.Direction.values()) state = state.setValue(arm(dir), false);
        registerDefaultState(state);
    }

    /**
     * Packs the six arms into a bit mask, using each Direction ordinal as the bit index. With arms
     * on UP (ordinal 1) and EAST (ordinal 5) set, the result is 2 + 32 = 34; with none set it is
     * 0.
     */
    public static int arms(BlockState state) {
        int mask = 0;
        for (net.minecraft.core.Direction dir : net.minecraft.core.Direction.values())
            if (state.getValue(arm(dir)).booleanValue()) mask |= 1 << dir.ordinal();
        return mask;
    }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        for (net.minecraft.core.Direction dir : net.minecraft.core.Direction.values()) builder.add(arm(dir));
    }

    @Override public int[] getDimensions() { return DIMENSIONS; }
    @Override public int getOffset() { return 0; }
    @Override public int coreMask() { return 63; }
    /**
     * Returning 0 lets light pass through the panel without being dimmed.
     */
    protected int getLightDampening(BlockState state) { return 0; }

    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BlockEntityMachineSolarPanel(pos, state);
    }

    public MachineCaps caps() {
        return MachineCaps.of(StationBlockEntitiesSpace.SOLAR_PANEL).powerOut();
    }

    @Override public void setPlacedBy(Level level, BlockPos pos, BlockState state, net.minecraft.world.entity.@Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Only the server redraws. The graph is redrawn at the folded owner's position with the
        // owner's own state, and nothing happens when ownerOf finds no owner.
        if (level instanceof net.minecraft.server.level.ServerLevel sl) {
            final BlockMultiblockCore.FoldedOwner owner = ownerOf(level, pos);
            if (owner != null) PhysicalGraph.redraw(sl.getBlockState(owner.pos()), sl, owner.pos());
        }
    }

    /**
     * After the base class has reindexed the cells, the core's block entity is offered to
     * EndpointRegistry. The assert is only checked when assertions are enabled.
     */
    @Override public void reindexLoadedCells(net.minecraft.server.level.ServerLevel level, BlockPos core) {
        super.reindexLoadedCells(level, core);
        final BlockEntity be = level.getBlockEntity(core);
        assert be instanceof BlockEntityMachineSolarPanel;
        EndpointRegistry.declareSelfIfEndpoint(level, be);
    }

    @Override protected BlockState updateShape(BlockState state, net.minecraft.world.level.LevelReader level, ScheduledTickAccess ticks, BlockPos pos, net.minecraft.core.Direction dir, BlockPos neighbourPos, BlockState neighbourState, net.minecraft.util.RandomSource random) {
        // Super runs first, so the arm is written onto the state the base class has already
        // updated.
        state = super.updateShape(state, level, ticks, pos, dir, neighbourPos, neighbourState, random);
        // The contact test asks the neighbour about the face pointing back at this block, hence
        // dir.getOpposite().
        final boolean joins = PhysicalGraph.powerContact(level, neighbourPos, dir.getOpposite());
        // The client only predicts the arm; the server sets it from the contact check.
        if (level.isClientSide()) return PhysicalGraph.predictArm(state, arm(dir), neighbourState, joins);
        return state.setValue(arm(dir), joins);
    }

    @Override protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, @Nullable Orientation orientation, boolean movedByPiston) {
        super.neighborChanged(state, level, pos, neighborBlock, orientation, movedByPiston);
        // Only the server redraws the graph, and it does so at this block's own position with its
        // current state.
        if (level instanceof net.minecraft.server.level.ServerLevel sl) PhysicalGraph.redraw(state, sl, pos);
    }

    // Rotate/mirror carry the horizontal arm states along with the facing.
    @Override protected BlockState rotate(BlockState state, net.minecraft.world.level.block.Rotation rotation) {
        // Each arm value is read from the unrotated state and written under its rotated direction,
        // so writes earlier in the loop never feed later ones. For CLOCKWISE_90 the NORTH arm
        // lands on EAST, and UP and DOWN are left unchanged.
        BlockState turned = super.rotate(state, rotation);
        for (net.minecraft.core.Direction dir : net.minecraft.core.Direction.Plane.HORIZONTAL)
            turned = turned.setValue(arm(rotation.rotate(dir)), state.getValue(arm(dir)).booleanValue());
        return turned;
    }
    protected BlockState mirror(BlockState state, net.minecraft.world.level.block.Mirror mirror) {
        // FACING is turned by the rotation the mirror implies for it. Each horizontal arm moves to
        // its mirrored direction and is read from the original state. With LEFT_RIGHT, the NORTH
        // and SOUTH arms swap while WEST and EAST keep their values.
        final net.minecraft.core.Direction facing = state.getValue(FACING);
        BlockState mirrored = state.setValue(FACING, mirror.getRotation(facing).rotate(facing));
        for (net.minecraft.core.Direction dir : net.minecraft.core.Direction.Plane.HORIZONTAL)
            mirrored = mirrored.setValue(arm(mirror.mirror(dir)), state.getValue(arm(dir)).booleanValue());
        return mirrored;
    }
}
