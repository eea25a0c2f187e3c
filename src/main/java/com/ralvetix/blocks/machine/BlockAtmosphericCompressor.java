/*
 * A multiblock machine block that reuses the deuterium tower's behaviour and shape but has its own
 * block entity and dimensions. The player picks the gas it collects in one of two ways: a
 * screwdriver cycles to the next gas on the server, and using an identifying item on the core
 * switches straight to that gas and tells the player. The look overlay reads power and tank state
 * from the block entity. When the current celestial body has no atmosphere trait, it shows an
 * error instead.
 */
package com.ralvetix.blocks.machine;

import com.hbm.backport.InteractionResult;
import com.hbm.blocks.machine.DeuteriumTower;
import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.hbm.blocks.multiblock.MultiblockLayout;
import com.hbm.capability.MachineCaps;
import com.hbm.interfaces.ILookOverlay;
import com.hbm.interfaces.IToolable;
import com.hbm.inventory.fluid.NTMFluidProperties;
import com.hbm.util.BobMathUtil;
import com.ralvetix.blockentity.machine.BlockEntityAtmosphericCompressor;
import com.ralvetix.blocks.AtmosphereBlockEntitiesSpace;
import com.ralvetix.blocks.multiblock.CoreShapes102;
import com.ralvetix.blocks.multiblock.LegacyLayouts;
import com.ralvetix.dim.CelestialBody;
import com.ralvetix.dim.trait.CBT_Atmosphere;
import com.ralvetix.handler.atmosphere.AtmosphereText;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class BlockAtmosphericCompressor extends DeuteriumTower implements IToolable {

    /**
     * Returned by Shape.getDimensions in place of the deuterium tower's dimensions; the same array
     * instance is handed out on every call.
     */
    private static final int[] DIMENSIONS = new int[] { 3, 0, 1, 0, 0, 1 };

    public BlockAtmosphericCompressor(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BlockEntityAtmosphericCompressor(pos, state);
    }

    @Override
    public boolean onScrew(Level level, Player player, BlockPos pos, @Nullable Direction side, Vec3 hit, IToolable.ToolType tool) {
        // Any tool other than a screwdriver returns false, so this block does not claim that
        // interaction.
        if(tool != IToolable.ToolType.SCREWDRIVER) return false;
        // The client reports success without acting, so the gas is cycled only on the server.
        if(level.isClientSide()) { return true; }

        if(level.getBlockEntity(pos) instanceof BlockEntityAtmosphericCompressor compressor) {
            compressor.cycleGas();
            return true;
        }
        return false;
    }

    @Override
    protected InteractionResult useItemOnAtCore(ItemStack stack, BlockState coreState, Level level, BlockPos core, Player player, InteractionHand hand, BlockHitResult hit) {
        Fluid type = AtmosphereText.identified(stack);

        // Sneaking, or holding an item that AtmosphereText cannot identify, passes the interaction
        // on as an empty-hand use.
        if(player.isShiftKeyDown() || type == null)
            return InteractionResult.TRY_WITH_EMPTY_HAND;
        if (level.isClientSide() )
            return InteractionResult.SUCCESS;
        // The player is told of the change only when switchGas returns true; the result is SUCCESS
        // either way.
        if(level.getBlockEntity(core) instanceof BlockEntityAtmosphericCompressor compressor && compressor.switchGas(type))
            AtmosphereText.changedType(player, type);

        return InteractionResult.SUCCESS;
    }

    @Override
    public void buildLookOverlay(Level level, BlockPos pos, ILookOverlay.LookInfo info) {
        if (!(level.getBlockEntity(pos) instanceof BlockEntityAtmosphericCompressor compressor)) return;
        info.title(this.getName().getString(), 0xFFFF00, 0x404040);

        // Returns early so that power and tank lines are never shown when there is no atmosphere
        // to collect from.
        if(!CelestialBody.hasTrait(level, CBT_Atmosphere.class)) {
            info.line(ChatFormatting.RED + "ERROR: " + ChatFormatting.RESET + "CANNOT COLLECT IN VACUUM");
            return;
        }
        // The colour threshold is strict: 49999 HE shows red, and 50000 HE shows green.
        info.line((compressor.power < 50000 ? ChatFormatting.RED : ChatFormatting.GREEN) + "Power: " + BobMathUtil.getShortNumber(compressor.power) + "HE");
        info.line(ChatFormatting.RED + "<- " + ChatFormatting.RESET + NTMFluidProperties.clientName(compressor.tank.getFluid()) + ": " + compressor.tank.getFill() + "/" + compressor.tank.getMaxFill() + "mB");
    }

    @Override
    public MachineCaps caps() { return MachineCaps.of(AtmosphereBlockEntitiesSpace.ATMOSPHERIC_COMPRESSOR).powerIn().fluidOut().fe(); }

    @Override protected MultiblockLayout runtimeLayout(int declaredCaps) {
        // The legacy layout builder receives a Shape bound to this block, so the layout uses this
        // block's own dimensions.
        return LegacyLayouts.build(new Shape(this), declaredCaps);
    }

    /** See {@link CoreShapes102.DeuteriumTower} — same shape, only {@link #getDimensions()} differs. */
    static final class Shape extends CoreShapes102.DeuteriumTower {
        Shape(BlockMultiblockCore block) { super(block); }
        /**
         * This is the only override; every other part of the shape comes from the deuterium tower
         * shape.
         */
        @Override public int[] getDimensions() { return DIMENSIONS; }
    }

}
