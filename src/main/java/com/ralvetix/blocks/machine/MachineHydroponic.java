/*
 * Defines a hydroponic bay multiblock core. It lays out its cell blocks around the core. The two
 * bottom end cells and the two lamp cells get their own block states, and the lamps can be swapped
 * to a lit variant at run time. Placement passes only when the base check and a separate
 * interior-space check both succeed. The core's BlockEntityHydroponic supplies the power and two
 * tanks shown in the look overlay, and hydroponicCrop decides which seed items the bay accepts.
 */
package com.ralvetix.blocks.machine;

import com.hbm.blocks.ITickingBlock;
import com.hbm.blocks.multiblock.BlockMultiblockCell;
import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.hbm.blocks.multiblock.MultiblockCellShapes;
import com.hbm.blocks.multiblock.MultiblockHandlerXR;
import com.hbm.blocks.multiblock.MultiblockMaskTable;
import com.hbm.capability.ICapabilityBlock;
import com.hbm.capability.MachineCaps;
import com.hbm.interfaces.ILookOverlay;
import com.hbm.inventory.fluid.NTMFluidProperties;
import com.hbm.inventory.fluid.tank.FluidTankNTM;
import com.hbm.util.BobMathUtil;
import com.ralvetix.blockentity.machine.BlockEntityHydroponic;
import com.ralvetix.blocks.BlockCrop;
import com.ralvetix.blocks.IndustryBlockEntitiesSpace;
import com.ralvetix.blocks.IndustryBlocksSpace;
import com.ralvetix.blocks.SpaceCellBuckets;
import com.ralvetix.blocks.multiblock.LegacyLayouts;
import com.ralvetix.blocks.multiblock.SpaceMultiblockCore;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

public class MachineHydroponic extends SpaceMultiblockCore implements ITickingBlock, ILookOverlay, ICapabilityBlock {

    /**
     * Extents handed to the base class through getDimensions; INTERIOR is checked on its own
     * during placement.
     */
    private static final int[] DIMENSIONS = {2, 0, 0, 0, 2, 2};
    /**
     * Box passed to LegacyLayouts.checkSpace in checkRequirement, anchored at the placed position
     * moved o blocks along dir.
     */
    private static final int[] INTERIOR = {2, -1, 1, 1, 2, 2};
    /**
     * Local Y of the two lamp cells, shared by swappedCellStateFor and setLights so both address
     * the same row.
     */
    private static final int LAMP_Y = 2;

    public MachineHydroponic(BlockBehaviour.Properties props) {
        super(props);
        // Five boxes in block units relative to the core: a one-wide column three high through the
        // middle, plus upper and lower pieces beyond z = ±1.5. cellShape returns
        // boundingOutline(facing) as the core's collision shape.
        bounding.add(new AABB(-0.5, 0, -1.5, 0.5, 3, 1.5));
        bounding.add(new AABB(-1.125, 1, -2.5, 1.125, 3, -1.5));
        bounding.add(new AABB(-1.125, 1, 1.5, 1.125, 3, 2.5));
        bounding.add(new AABB(-0.75, 0, -2.5, 0.75, 1, -1.5));
        bounding.add(new AABB(-0.75, 0, 1.5, 0.75, 1, 2.5));
    }

    @Override public int[] getDimensions() { return DIMENSIONS; }
    @Override public int getOffset() { return 0; }

    @Override
    public @Nullable VoxelShape cellShape(int lx, int ly, int lz, Direction facing, boolean open, boolean forCollision) {
        // Only collision queries on the core get the full outline; other queries on the core fall
        // through to the checks below.
        if(forCollision && lx == 0 && ly == 0 && lz == 0) return boundingOutline(facing);
        // The two bottom end cells at lx = ±2 get no shape from here, matching the separate
        // end-cell block chosen in cellStateFor.
        if(ly == 0 && lz == 0 && Math.abs(lx) == 2) return null;
        return super.cellShape(lx, ly, lz, facing, open, forCollision);
    }

    @Override
    protected BlockState cellStateFor(int lx, int ly, int lz, Direction facing, int shapeId) {
        // ALONG_X is true when facing lies on the Z axis: facing NORTH gives true, facing EAST
        // false. Sound and radiation sealing are copied from the core's own settings.
        if(ly == 0 && lz == 0 && Math.abs(lx) == 2) {
            return IndustryBlocksSpace.HYDROBAY_END_CELL.get().defaultBlockState()
                    .setValue(HydrobayEndCell.ALONG_X, facing.getAxis() == Direction.Axis.Z)
                    .setValue(BlockMultiblockCell.SOUND, cellSound())
                    .setValue(BlockMultiblockCell.SEALED, cellsSealRadiation());
        }
        return super.cellStateFor(lx, ly, lz, facing, shapeId);
    }

    @Override
    public boolean checkRequirement(Level level, BlockPos placed, Direction dir, int o) {
        // The && short-circuits, so the interior scan runs only after the base requirement passes.
        return super.checkRequirement(level, placed, dir, o)
                && LegacyLayouts.checkSpace(level, placed.relative(dir, o), INTERIOR, placed, dir);
    }

    @Override
    protected void visitCells(BlockPos core, Direction facing, CellVisitor visitor) {
        // rot is the sideways axis. The boxes cover the top, middle and bottom layers at the ±2
        // sides and then the centre row, before single cells are added with explicit side masks.
        Direction rot = facing.getClockWise();
        BlockPos top = core.above(2);

        // X offset: +-2 (top)
        MultiblockHandlerXR.visitBox(top.relative(rot, 2).relative(facing), new int[]{0, 1, 0, 0, 0, 4}, facing, visitor);
        MultiblockHandlerXR.visitBox(top.relative(rot, 2).relative(facing, -1), new int[]{0, 1, 0, 0, 0, 4}, facing, visitor);
        MultiblockHandlerXR.visitBox(top.relative(rot, 2), new int[]{0, 0, 0, 0, 0, 4}, facing, visitor);

        // X offset: +-2 (middle)
        MultiblockHandlerXR.visitBox(core.above().relative(rot, 2), new int[]{1, 0, 1, 1, 0, 0}, facing, visitor);
        MultiblockHandlerXR.visitBox(core.above().relative(rot, -2), new int[]{1, 0, 1, 1, 0, 0}, facing, visitor);

        // X offset: +-2 (bottom)
        MultiblockHandlerXR.visitBox(core, new int[]{2, 0, 0, 0, -2, 2}, facing, visitor);
        MultiblockHandlerXR.visitBox(core, new int[]{2, 0, 0, 0, 2, -2}, facing, visitor);

        MultiblockHandlerXR.visitBox(top.relative(facing), new int[]{0, 0, 1, 0, 0, 0}, facing, visitor);

        MultiblockHandlerXR.visitBox(core, new int[]{0, 0, 0, 0, 2, 2}, facing, visitor);

        // Side mask holding the bits of facing and its opposite. For example, NORTH (ordinal 2)
        // and SOUTH (ordinal 3) give 4 | 8 = 12.
        int ends = (1 << facing.ordinal()) | (1 << facing.getOpposite().ordinal());
        visitor.cell(core.relative(rot, 2), ends, 12);
        visitor.cell(core.relative(rot, -2), ends, 12);

        // The top cell, two above the core, uses only the UP bit: 1 << 1 = 2.
        visitor.cell(top, 1 << Direction.UP.ordinal(), 1);
    }

    @Override
    protected void visitPassiveCells(BlockPos core, Direction facing, PassiveCellVisitor visitor) {
        Direction rot = facing.getClockWise();
        // Passive cells sit at the two side ends and the top. 63 sets all six direction bits.
        int domains = 7;
        visitor.passiveCell(core.relative(rot, 2), 63, domains);
        visitor.passiveCell(core.relative(rot, -2), 63, domains);
        visitor.passiveCell(core.above(2), 63, domains);
    }

    @Override
    public boolean plantSoilAt(int lx, int ly, int lz) {
        // Three soil cells: the bottom row at lx = -1, 0 and 1.
        return ly == 0 && lz == 0 && Math.abs(lx) <= 1;
    }

    protected @Nullable BlockState swappedCellStateFor(int lx, int ly, int lz, Direction facing) {
        // Gives the lit lamp for the cells at lx = ±1 on the lamp row, and null for every other
        // cell.
        return ly == LAMP_Y && lz == 0 && Math.abs(lx) == 1 ? litLamp() : null;
    }

    private static BlockState litLamp() {
        return SpaceCellBuckets.H10_R12_METAL_LIT.get().defaultBlockState();
    }

    /**
     * Swap the lamp cells between their normal and lit variant.
     */
    public void setLights(ServerLevel level, BlockPos core, Direction facing, boolean lit) {
        // Holds only the lamps whose setBlock reported a change. claimCells therefore runs just
        // for those, and not at all when both lamps were already in the requested state.
        List<BlockPos> swapped = new ArrayList<>(2);
        BlockMultiblockCore.withoutTeardown(() -> {
            // lx steps from -1 to 1 by 2, so only the two lamps are visited and the centre is
            // skipped.
            for(int lx = -1; lx <= 1; lx += 2) {
                BlockState state = lit
                        ? litLamp()
                        : cellStateFor(lx, LAMP_Y, 0, facing, MultiblockCellShapes.idAt(this, lx, LAMP_Y, 0, facing));
                // World position is the core plus the facing-rotated X and Z offsets; Y is LAMP_Y
                // directly.
                BlockPos lamp = core.offset(MultiblockMaskTable.worldX(lx, LAMP_Y, 0, facing), LAMP_Y,
                        MultiblockMaskTable.worldZ(lx, LAMP_Y, 0, facing));
                if(level.setBlock(lamp, state, Block.UPDATE_ALL)) swapped.add(lamp);
            }
        });
        // claimCells runs only after withoutTeardown has returned.
        if(!swapped.isEmpty()) claimCells(level, core, swapped, 0);
    }

    /**
     * Plants the hydroponic bay can grow: any crop block except BlockCrops
     * that opt out of hydroponics.
     */
    public static @Nullable CropBlock hydroponicCrop(ItemStack seed) {
        if(seed.getItem() instanceof BlockItem item && item.getBlock() instanceof CropBlock crop) {
            // Any other CropBlock is accepted. A BlockCrop whose canHydro() is false yields null,
            // as does any item that is not a BlockItem placing a CropBlock.
            return crop instanceof BlockCrop space && !space.canHydro() ? null : crop;
        }
        return null;
    }

    @Override public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new BlockEntityHydroponic(pos, state); }

    @Override
    public void buildLookOverlay(Level level, BlockPos pos, LookInfo info) {
        // Shows nothing unless the block entity at pos is a BlockEntityHydroponic.
        if(!(level.getBlockEntity(pos) instanceof BlockEntityHydroponic hydro)) return;
        info.title(Component.translatable(getDescriptionId()), 0xFFFF00, 0x404000);
        // Power at or below 200 shows red: 200 is red and 201 green.
        info.line((hydro.power <= 200 ? "" + ChatFormatting.RED : "" + ChatFormatting.GREEN) + "Power: " + BobMathUtil.getShortNumber(hydro.power) + "HE");
        // tanks[0] is shown as input with a green arrow and tanks[1] as output with a red arrow.
        info.line(ChatFormatting.GREEN + "-> " + ChatFormatting.RESET + tankLine(hydro.tanks[0]));
        info.line(ChatFormatting.RED + "<- " + ChatFormatting.RESET + tankLine(hydro.tanks[1]));
    }

    private static String tankLine(FluidTankNTM tank) {
        // Formats the tank as fluid name, then fill/max in mB.
        return NTMFluidProperties.clientName(tank.getTankType()) + ": " + tank.getFill() + "/" + tank.getMaxFill() + "mB";
    }

    @Override
    public MachineCaps caps() {
        // Declares power and FE input, fluid input and output, items, and itemsAtCells for the
        // HYDROBAY block entity type.
        return MachineCaps.of(IndustryBlockEntitiesSpace.HYDROBAY)
                .powerIn().fluidIn().fluidOut().items().itemsAtCells().fe();
    }
}
