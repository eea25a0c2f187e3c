/*
 * Defines a fusion-machine variant of the large thruster. Its cell layout is not declared on the
 * block itself but built at runtime from the nested Shape. That layout adds four coolant port
 * cells below the core and registers them, together with the plasma feed cell, as passive cells.
 * links exposes the plasma cell as the single fusion port. The capabilities declare power in, FE,
 * and fluid in both directions. Behind the same orbit and prograde gates, the overlay shows plasma
 * energy, power and temperature with colour thresholds, then both coolant tanks, a cooling
 * warning, and a feed hint.
 */
package com.ralvetix.blocks.machine;

import com.hbm.blockentity.machine.fusion.FusionPorts;
import com.hbm.blocks.machine.fusion.BlockFusionMachine;
import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.hbm.blocks.multiblock.MultiblockLayout;
import com.hbm.capability.ICapabilityBlock;
import com.hbm.capability.MachineCaps;
import com.hbm.interfaces.ILookOverlay;
import com.hbm.inventory.fluid.NTMFluidProperties;
import com.hbm.inventory.fluid.tank.FluidTankNTM;
import com.hbm.util.BobMathUtil;
import com.ralvetix.blockentity.machine.BlockEntityMachineHTRNeo;
import com.ralvetix.blocks.StationBlockEntitiesSpace;
import com.ralvetix.blocks.multiblock.LegacyLayouts;
import com.ralvetix.blocks.multiblock.LegacyShapeBase;
import com.ralvetix.blocks.multiblock.SpaceMultiblockCore;
import com.ralvetix.dim.CelestialBody;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class MachineHTRFNeo extends BlockFusionMachine implements ICapabilityBlock, ILookOverlay {

    private static final int[] DIMENSIONS = new int[] {2, 2, 2, 2, 11, 9};

    public MachineHTRFNeo(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public Direction getDirModified(Direction dir) {
        return dir.getCounterClockWise();
    }

    // Position of the plasma feed port cell.
    private static BlockPos plasmaCell(BlockPos core, Direction coreFacing) {
        // This is the core facing turned counter-clockwise, nine blocks out, the same position as
        // the feed cell in the non-fusion thruster.
        return core.relative(coreFacing.getClockWise().getOpposite(), 9);
    }

    // Positions of the four coolant port cells.
    private static BlockPos[] coolantPorts(BlockPos core, Direction coreFacing) {
        Direction right = coreFacing.getClockWise();
        // Both reference points sit two blocks below the core. One is five blocks
        // counter-clockwise from it, and the other is one block clockwise.
        BlockPos farHigh = core.relative(right.getOpposite(), 5).below(2);
        BlockPos closeHigh = core.relative(right).below(2);
        // The array order matters to Shape.visitCells. Indices 0 and 1 are the two reference
        // points shifted two blocks against the core facing, and indices 2 and 3 are the same
        // points shifted two blocks along it.
        return new BlockPos[]{
                farHigh.relative(coreFacing.getOpposite(), 2),
                closeHigh.relative(coreFacing.getOpposite(), 2),
                farHigh.relative(coreFacing, 2),
                closeHigh.relative(coreFacing, 2),
        };
    }

    public List<FusionPorts.Port> links(BlockPos core, Direction coreFacing) {
        // A single plasma port is linked, at the plasma cell. Its direction is the core facing
        // turned counter-clockwise, which is the same direction used to reach that cell from the
        // core.
        return List.of(new FusionPorts.Port(FusionPorts.Kind.PLASMA,
                plasmaCell(core, coreFacing), coreFacing.getClockWise().getOpposite()));
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BlockEntityMachineHTRNeo(pos, state);
    }

    /**
     * Accepts power (HE and FE) and handles fluid in both directions.
     */
    @Override
    public MachineCaps caps() {
        return MachineCaps.of(StationBlockEntitiesSpace.HTRF4_NEO)
                .powerIn()
                .fluidIn().fluidOut()
                .fe();
    }

    @Override
    public void buildLookOverlay(Level level, BlockPos pos, LookInfo info) {
        if (!CelestialBody.inOrbit(level)) return;
        if (!(level.getBlockEntity(pos) instanceof BlockEntityMachineHTRNeo thruster)) return;

        info.title(getName(), 0xFFFF00, 0x404040);
        if (!thruster.isFacingPrograde()) {
            info.line(Component.literal("! ! ! ")
                            .append(Component.translatable("atmosphere.engineFacing"))
                            .append(" ! ! !"),
                    BobMathUtil.getBlink() ? 0xFF0000 : 0xFFFF00);
            return;
        }

        // Temperature is rounded up before display, so, for example, 99.1 shows as 100 and is
        // compared with MAX_TEMPERATURE as 100.
        int temp = (int) Math.ceil(thruster.temperature);
        // Each line is a translatable template with one coloured argument. Energy is red at zero.
        // Power is red below getMaxPower and green only when full. Temperature is red above
        // MAX_TEMPERATURE and aqua otherwise.
        for(Component line : List.of(
                Component.translatable("overlay.ralvetix.htrf4neo.energy",
                        Component.literal(BobMathUtil.getShortNumber(thruster.plasmaEnergy)).withStyle(thruster.plasmaEnergy==0?ChatFormatting.RED:ChatFormatting.GREEN)),
                Component.translatable("overlay.ralvetix.htrf4neo.power_level",
                        Component.literal(BobMathUtil.getShortNumber(thruster.power)).withStyle(thruster.power<thruster.getMaxPower()?ChatFormatting.RED:ChatFormatting.GREEN)),
                Component.translatable("overlay.ralvetix.htrf4neo.temperature",
                        Component.literal(Integer.toString(temp)).withStyle(temp>BlockEntityMachineHTRNeo.MAX_TEMPERATURE?ChatFormatting.RED:ChatFormatting.AQUA))
                )) {
            // flatten the line, carrying the last seen color onto uncolored parts
            MutableComponent result = Component.empty();
            // Parts start white until a coloured part appears. For example, if the flat parts are
            // an uncoloured label, a green number and an uncoloured suffix, they come out white,
            // green and green.
            TextColor lastColor = TextColor.fromLegacyFormat(ChatFormatting.WHITE);
            for(Component text : line.toFlatList()) {
                Style style = text.getStyle();
                if(style.getColor() != null) lastColor = style.getColor();

                result.append(text.copy().withStyle(style.withColor(lastColor)));
            }
            info.line(result);
        }

        // Coolant tank 0 is shown with the green incoming arrow and tank 1 with the red outgoing
        // arrow.
        FluidTankNTM plasmaCooling = thruster.coolantTanks[0];
        FluidTankNTM plasmaHeated = thruster.coolantTanks[1];
        info.line(ChatFormatting.GREEN+"-> "+ChatFormatting.RESET+NTMFluidProperties.clientName(plasmaCooling.getTankType())+": "+plasmaCooling.getFill()+"/"+plasmaCooling.getMaxFill()+"mB");
        info.line(ChatFormatting.RED+"<- "+ChatFormatting.RESET+NTMFluidProperties.clientName(plasmaHeated.getTankType())+": "+plasmaHeated.getFill()+"/"+plasmaHeated.getMaxFill()+"mB");

        // The cooling warning blinks in the same way as the facing warning, but it is added after
        // the tank lines rather than replacing them.
        if (!thruster.isCool())
            info.line(Component.literal("! ! ! ")
                    .append(Component.translatable("overlay.ralvetix.htrf4neo.cooling"))
                    .append(" ! ! !"), BobMathUtil.getBlink() ? 0xFF0000 : 0xFFFF00);

        if (plasmaCell(pos, coreFacing(level.getBlockState(pos))).equals(info.getHitPos())) {
            info.line(Component.translatable("overlay.ralvetix.htrf4neo.feed"));
        }
    }

    protected MultiblockLayout runtimeLayout(int caps) {
        // The runtime layout comes from the nested Shape, with caps passed through, so the shape's
        // cell and passive-cell lists define where this block's ports are.
        return LegacyLayouts.build(new Shape(this), caps);
    }

    /**
     * Shape reuses the outer class's DIMENSIONS array and returns offset 11 and height offset 2.
     */
    static final class Shape extends LegacyShapeBase {
        Shape(BlockMultiblockCore block) { super(block); }

        @Override public int[] getDimensions() { return DIMENSIONS; }
        @Override public int getOffset() { return 11; }
        @Override public int getHeightOffset() { return 2; }

        @Override
        protected void visitCells(BlockPos core, Direction facing, SpaceMultiblockCore.CellVisitor visitor) {
            super.visitCells(core, facing, visitor);
            BlockPos[] ports = coolantPorts(core, facing);
            // The two ports shifted against the facing get mask 4, and the two shifted along it
            // get mask 8.
            visitor.cell(ports[0], 4);
            visitor.cell(ports[1], 4);
            visitor.cell(ports[2], 8);
            visitor.cell(ports[3], 8);
        }

        @Override
        protected void visitPassiveCells(BlockPos core, Direction facing, SpaceMultiblockCore.PassiveCellVisitor visitor) {
            // The plasma cell and all four coolant ports are registered as passive with mask 63
            // and the same value 3.
            int n = 3;
            visitor.passiveCell(plasmaCell(core, facing), 63, n);
            for (BlockPos portCell : coolantPorts(core, facing)) {
                visitor.passiveCell(portCell, 63, n);
            }
        }
    }

}
