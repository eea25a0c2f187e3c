/*
 * Core block of a multiblock machine whose block entity stores a chosen fluid, an emitting flag
 * and a produced-gas count. Using an item that identifies a gas fluid on the core sets that fluid
 * on the server, and a screwdriver flips the emitting flag. The look overlay reads the block
 * entity together with the level's atmosphere trait to show the production rate, the current
 * pressure of the chosen gas and the mode.
 */
package com.ralvetix.blocks.machine;

import com.hbm.backport.InteractionResult;
import com.hbm.blocks.ITickingBlock;
import com.hbm.interfaces.ILookOverlay;
import com.hbm.interfaces.IToolable;
import com.hbm.inventory.fluid.NTMFluidProperties;
import com.ralvetix.blockentity.machine.BlockEntityDysonConverterAnatmogenesis;
import com.ralvetix.blocks.multiblock.SpaceMultiblockCore;
import com.ralvetix.dim.CelestialBody;
import com.ralvetix.dim.trait.CBT_Atmosphere;
import com.ralvetix.handler.atmosphere.AtmosphereText;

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
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class MachineDysonConverterAnatmogenesis extends SpaceMultiblockCore implements ITickingBlock, ILookOverlay, IToolable {
    /**
     * Six extents handed to the base class through getDimensions; the base class decides how they
     * shape the footprint.
     */
    private static final int[] DIMENSIONS = {2, 0, 5, 5, 1, 1};

    public MachineDysonConverterAnatmogenesis(BlockBehaviour.Properties properties) {
        super(properties);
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
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BlockEntityDysonConverterAnatmogenesis(pos, state);
    }

    @Override
    protected InteractionResult useItemOnAtCore(ItemStack stack, BlockState state, Level level, BlockPos core, Player player, InteractionHand hand, BlockHitResult hit) {
        // A null result means the held item names no fluid, so the click falls through as an
        // empty-hand use instead of being consumed here.
        Fluid fluid = AtmosphereText.identified(stack);
        if (fluid == null) return InteractionResult.TRY_WITH_EMPTY_HAND;

        // State changes only on the server and only for gas fluids; on the client, or for a
        // non-gas fluid, the method still returns SUCCESS below, so the click is consumed without
        // changing anything.
        if (!level.isClientSide() && AtmosphereText.isGas(fluid) && level.getBlockEntity(core) instanceof BlockEntityDysonConverterAnatmogenesis be){
            be.fluid = fluid;
            // Marks the block entity dirty so the new fluid is saved.
            be.setChanged();
            AtmosphereText.changedType(player, fluid);
            return InteractionResult.SUCCESS;
        }

        return InteractionResult.SUCCESS;
    }

    @Override
    public boolean onScrew(Level level, Player player, BlockPos pos, @Nullable Direction side, Vec3 hit, ToolType tool) {
        // Any tool other than a screwdriver is refused with false.
        if (tool != ToolType.SCREWDRIVER) return false;
        if (!level.isClientSide()) {
            if (level.getBlockEntity(pos) instanceof BlockEntityDysonConverterAnatmogenesis be) {
                be.isEmitting = !be.isEmitting;
                be.setChanged();
                return true;
            }
        }
        // Reached on the client, giving true, or on the server when no matching block entity is at
        // pos, giving false.
        return level.isClientSide();
    }

    @Override
    public void buildLookOverlay(Level level, BlockPos pos, LookInfo info) {
        if (level.getBlockEntity(pos) instanceof BlockEntityDysonConverterAnatmogenesis be) {
            CBT_Atmosphere atmosphere = CelestialBody.getTrait(level, CBT_Atmosphere.class);
            // Levels without an atmosphere trait show a pressure of 0.
            double amount = atmosphere != null ? atmosphere.getPressure(be.fluid) : 0;
            // Values under 0.0001 are forced to 0, then rounded to three decimals; for example
            // 0.12345 becomes 123.45, rounds to 123 and ends as 0.123.
            if (amount < 0.0001) amount = 0;
            amount = Math.round(amount * 1000.0) / 1000.0;
            info.title(this.getName(), 0xFFFF00, 0x404000);
            // Scales the per-tick count by 20 ticks, 60 seconds and 60 minutes, then divides by
            // 10^12; for example 1,000,000,000 per tick gives 72 on the overlay.
            info.line(Component.translatable("overlay.ralvetix.anatmogenesis.rate", be.gasProduced * 20D * 60 * 60 / 1_000_000_000_000D));
            info.line(Component.translatable("overlay.ralvetix.anatmogenesis.gas", NTMFluidProperties.getDisplayName(be.fluid), amount));
            info.line(Component.translatable(be.isEmitting ? "overlay.ralvetix.anatmogenesis.emitting"
                    : "overlay.ralvetix.anatmogenesis.capturing"));
        }
    }
}
