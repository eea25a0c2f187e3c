/*
 * The air vent block exposes a BlockEntityAirPump, which holds a gas tank and the seal state.
 * Using an item that AtmosphereText identifies changes the gas the tank takes, via retypeGaseous.
 * The look overlay shows the tank's fluid and fill, and either the room pressure or that the room
 * is not sealed. caps() declares fluid input for the AIR_PUMP block entity type.
 */
package com.ralvetix.blocks.machine;

import com.hbm.backport.InteractionResult;
import com.hbm.backport.compat.BlockCompat;
import com.hbm.blocks.ITickingBlock;
import com.hbm.capability.ICapabilityBlock;
import com.hbm.capability.MachineCaps;
import com.hbm.interfaces.ILookOverlay;
import com.hbm.inventory.fluid.NTMFluidProperties;
import com.ralvetix.blockentity.machine.BlockEntityAirPump;
import com.ralvetix.blocks.AtmosphereBlockEntitiesSpace;
import com.ralvetix.handler.atmosphere.AtmosphereText;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/**
 * The air vent block: takes gas through pipes and fills the sealed room around it. A gaseous fluid
 * identifier sets the gas it takes.
 */
public class BlockAirPump extends BlockCompat implements ITickingBlock, ILookOverlay, ICapabilityBlock {

    public BlockAirPump(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each vent gets its own block entity. The use and overlay paths look it up by position.
        return new BlockEntityAirPump(pos, state);
    }

    @Override
    protected InteractionResult backport$useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        // A sneaking player, or an item AtmosphereText cannot identify, gets TRY_WITH_EMPTY_HAND
        // instead of being handled here.
        if (player.isShiftKeyDown() || AtmosphereText.identified(stack) == null) return InteractionResult.TRY_WITH_EMPTY_HAND;
        // Only the server retypes the tank, and only when the vent's block entity is present.
        // SUCCESS is still returned on both sides.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof BlockEntityAirPump vent) {
            AtmosphereText.retypeGaseous(stack, player, vent.tank, vent);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public void buildLookOverlay(Level level, BlockPos pos, ILookOverlay.LookInfo info) {
        if (!(level.getBlockEntity(pos) instanceof BlockEntityAirPump vent)) return;
        info.title(getName().getString(), 0xFFFF00, 0x404000);
        // The line reads as the fluid name, then fill over capacity in millibuckets, marked with a
        // green inward arrow.
        info.line(ChatFormatting.GREEN + "-> " + ChatFormatting.RESET + NTMFluidProperties.clientName(vent.tank.getFluid())
                + ": " + vent.tank.getFill() + "/" + vent.tank.getMaxFill() + "mB");
        // Pressure is formatted with Locale.ROOT to three decimals, so the separator is always a
        // point. For example, 0.95 shows as 0.950atm.
        info.line(vent.hasSeal()
                ? ChatFormatting.GREEN + "Sealed: " + String.format(Locale.ROOT, "%.3f", vent.getFluidPressure()) + "atm"
                : ChatFormatting.RED + "Not sealed");
    }

    @Override
    public MachineCaps caps() {
        // Only a fluid input is declared; no output is offered.
        return MachineCaps.of(AtmosphereBlockEntitiesSpace.AIR_PUMP).fluidIn();
    }
}
