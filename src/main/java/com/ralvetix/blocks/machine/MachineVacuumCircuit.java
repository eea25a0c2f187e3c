/*
 * Machine block whose base-class footprint gets extra visits to the four diagonal corner cells,
 * each tagged with its own shape id. Its passive cells are laid over the whole footprint. Every
 * state gets a BlockEntityMachineVacuumCircuit, whose canOperate flag drives the look overlay, and
 * the capability set takes power, items and FE.
 */
package com.ralvetix.blocks.machine;

import com.hbm.blocks.ITickingBlock;
import com.hbm.capability.ICapabilityBlock;
import com.hbm.capability.MachineCaps;
import com.hbm.interfaces.ILookOverlay;
import com.hbm.util.BobMathUtil;
import com.ralvetix.blockentity.machine.BlockEntityMachineVacuumCircuit;
import com.ralvetix.blocks.IndustryBlockEntitiesSpace;
import com.ralvetix.blocks.multiblock.SpaceMultiblockCore;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/// Vacuum Circuit: a 3x3 multiblock whose look overlay warns while the machine cannot operate.
@SuppressWarnings("deprecation")
public class MachineVacuumCircuit extends SpaceMultiblockCore implements ITickingBlock, ILookOverlay, ICapabilityBlock {

    private static final int[] DIMENSIONS = {0, 0, 1, 1, 1, 1};

    public MachineVacuumCircuit(Properties props) {
        super(props);
    }

    @Override public int[] getDimensions() { return DIMENSIONS; }
    @Override public int getOffset() { return 0; }

    /// The four corner cells are visited again with their own shape ids.
    @Override protected void visitCells(BlockPos core, net.minecraft.core.Direction facing, CellVisitor visitor) {
        // Super runs first, so the corner visits below come after the base layout has been
        // visited.
        super.visitCells(core, facing, visitor);
        visitor.cell(core.offset( 1, 0, 1), 40);
        visitor.cell(core.offset( 1, 0,-1), 36);
        visitor.cell(core.offset(-1, 0, 1), 24);
        visitor.cell(core.offset(-1, 0,-1), 20);
    }

    @Override protected void visitPassiveCells(BlockPos core, net.minecraft.core.Direction facing, PassiveCellVisitor visitor) {
        // Passive cells are spread over the whole footprint through passiveEverywhere rather than
        // listed one by one.
        passiveEverywhere(core, facing, visitor, 5);
    }

    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BlockEntityMachineVacuumCircuit(pos, state);
    }

    public void buildLookOverlay(Level level, BlockPos pos, LookInfo info) {
        // Nothing is added when the position holds no vacuum circuit entity, or while the machine
        // can operate, so the overlay only ever appears as a warning.
        if (!(level.getBlockEntity(pos) instanceof BlockEntityMachineVacuumCircuit machine)) return;
        if (machine.canOperate) return;
        info.title(net.minecraft.network.chat.Component.translatable(getDescriptionId()), 0xffff00, 0x404000);
        // The warning line alternates red and yellow as BobMathUtil.getBlink flips.
        info.line(net.minecraft.network.chat.Component.literal("! ! ! ").append(net.minecraft.network.chat.Component.translatable("atmosphere.noAir")).append(" ! ! !"), BobMathUtil.getBlink() ? 0xff0000 : 0xffff00);
    }

    public MachineCaps caps() {
        // Power and items flow in, plus FE, all tied to the VACUUM_CIRCUIT block entity type.
        return MachineCaps.of(IndustryBlockEntitiesSpace.VACUUM_CIRCUIT).powerIn().items().fe();
    }
}
