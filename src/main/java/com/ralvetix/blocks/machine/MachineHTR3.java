/*
 * Defines an orbital thruster multiblock whose core block adds one extra feed-port cell five
 * blocks to the side of the core. Fluid capability faces, and the whole look overlay, depend on
 * the core's level being in orbit. Using a fluid identifier on the core sets the first tank's
 * type. The type set is not the identifier's fluid itself but the product of that fluid's first
 * heating step, and only when that product is a rocket fuel. The overlay first checks that the
 * engine faces prograde. Only then does it list the tanks, and it adds a hint when the player is
 * looking at the feed cell.
 */
package com.ralvetix.blocks.machine;

import com.hbm.backport.InteractionResult;
import com.hbm.blocks.ITickingBlock;
import com.hbm.capability.ICapabilityBlock;
import com.hbm.capability.MachineCaps;
import com.hbm.interfaces.ILookOverlay;
import com.hbm.inventory.fluid.NTMFluidProperties;
import com.hbm.inventory.fluid.tank.FluidTankNTM;
import com.hbm.inventory.fluid.trait.FT_Heatable;
import com.hbm.items.ModDataComponents;
import com.hbm.items.machine.FluidIdentifierData;
import com.hbm.items.machine.FluidIdentifierItem;
import com.hbm.util.BobMathUtil;
import com.ralvetix.blockentity.machine.BlockEntityMachineHTR3;
import com.ralvetix.blocks.StationBlockEntitiesSpace;
import com.ralvetix.blocks.multiblock.SpaceMultiblockCore;
import com.ralvetix.dim.CelestialBody;
import com.ralvetix.inventory.fluid.trait.FT_Rocket;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

public class MachineHTR3 extends SpaceMultiblockCore implements ITickingBlock, ICapabilityBlock, ILookOverlay {

    private static final int[] DIMENSIONS = new int[] {3, 3, 3, 3, 5, 5};

    public MachineHTR3(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public int[] getDimensions() {
        return DIMENSIONS;
    }

    @Override
    public int getOffset() {
        return 5;
    }

    @Override
    public int getHeightOffset() {
        return 3;
    }

    @Override
    public Direction getDirModified(Direction dir) {
        return dir.getCounterClockWise();
    }

    // Position of the feed port cell.
    public static BlockPos feedCell(BlockPos core, Direction coreFacing) {
        // clockwise().getOpposite() is the core facing turned counter-clockwise, so the feed cell
        // sits five blocks that way from the core. The overlay uses the same helper to recognise
        // that cell.
        return core.relative(coreFacing.getClockWise().getOpposite(), 5);
    }

    @Override
    protected void visitCells(BlockPos core, Direction facing, SpaceMultiblockCore.CellVisitor visitor) {
        // The inherited layout is built first, and the feed cell is then added on top of it with
        // mask 32.
        super.visitCells(core, facing, visitor);
        visitor.cell(
                feedCell(core, facing),
                32
        );
    }

    @Override
    protected void visitPassiveCells(BlockPos core, Direction facing, SpaceMultiblockCore.PassiveCellVisitor visitor) {
        // Only the feed cell is registered as passive, with mask 63 and 2 as the last argument.
        // The base class's passive cells are not visited here because super is not called.
        visitor.passiveCell(feedCell(core, facing), 63, 2);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BlockEntityMachineHTR3(pos, state);
    }

    /**
     * Fluid input faces are only exposed while the engine is in orbit.
     */
    @Override
    public MachineCaps caps() {
        return MachineCaps.of(StationBlockEntitiesSpace.HTR3)
                .fluidIn()
                .fluidFaces(BlockEntityMachineHTR3.class, (be, face) -> CelestialBody.inOrbit(be.getLevel()));
    }

    protected InteractionResult useItemOnAtCore(ItemStack stack, BlockState state, Level level,
                                                BlockPos core, Player player, InteractionHand hand, BlockHitResult hit) {
        // On the client, or while sneaking, the use is reported as handled without changing
        // anything, so the tank type is only ever set on the server.
        if (level.isClientSide() || player.isShiftKeyDown()) return InteractionResult.SUCCESS;
        if (!(stack.getItem() instanceof FluidIdentifierItem)) return InteractionResult.PASS;

        if (!(level.getBlockEntity(core) instanceof BlockEntityMachineHTR3 htr3)) return InteractionResult.PASS;

        // An identifier stack with no fluid data falls back to the empty identifier data before
        // the primary fluid is read from it.
        Fluid fluid = stack.getOrDefault(ModDataComponents.FLUID_IDENTIFIER.get(), FluidIdentifierData.EMPTY).primary();
        FT_Heatable heat = NTMFluidProperties.getTrait(fluid, FT_Heatable.class);
        // The fluid must be heatable, and its first heating step must produce a fluid with the
        // rocket trait. If either check fails, the tank is left unchanged. setChanged marks the
        // block entity so the new tank type gets saved.
        if (heat != null && NTMFluidProperties.hasTrait(heat.getFirstStep().typeProduced(), FT_Rocket.class)) {
            htr3.tanks[0].setTankType(heat.getFirstStep().typeProduced());
            htr3.setChanged();
        }

        // SUCCESS is returned even when the fluid was rejected, so an identifier use on the core
        // is always consumed on the server.
        return InteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult useAtCore(BlockState state, Level level, BlockPos core,
                                          Player player, BlockHitResult hit) {
        // A plain server-side use without sneaking passes, letting other handling proceed.
        // Client-side or sneaking uses return SUCCESS.
        if(!level.isClientSide() && !player.isShiftKeyDown())
            return InteractionResult.PASS;

        return InteractionResult.SUCCESS;
    }

    @Override
    public void buildLookOverlay(Level level, BlockPos pos, LookInfo info) {
        // Outside orbit the overlay stays empty, with not even a title shown.
        if (!CelestialBody.inOrbit(level)) return;
        if (!(level.getBlockEntity(pos) instanceof BlockEntityMachineHTR3 thruster)) return;

        info.title(getName(), 0xFFFF00, 0x404040);
        // When the engine is not facing prograde, only the blinking warning is shown and the tank
        // lines are skipped. getBlink toggles the colour between red and yellow.
        if (!thruster.isFacingPrograde()) {
            info.line(Component.literal("! ! ! ")
                        .append(Component.translatable("atmosphere.engineFacing"))
                        .append(" ! ! !"),
                    BobMathUtil.getBlink() ? 0xFF0000 : 0xFFFF00);
            return;
        }

        for(FluidTankNTM tank : thruster.tanks) {
            info.line(Component.literal("-> ").withStyle(ChatFormatting.GREEN)
                    .append(NTMFluidProperties.getDisplayName(tank.getTankType()).copy().withStyle(ChatFormatting.WHITE))
                    .append(Component.literal(": ").withStyle(ChatFormatting.WHITE))
                    .append(Component.translatable("unit.millibuckets", (tank.getFill() + "/" + tank.getMaxFill())).withStyle(ChatFormatting.WHITE)));
        }

        // The feed cell is recomputed from the core's current facing and compared with the block
        // the player is looking at.
        if (feedCell(pos, coreFacing(level.getBlockState(pos))).equals(info.getHitPos())) {
            info.line(Component.translatable("overlay.ralvetix.htr3.feed"));
        }
    }

}
