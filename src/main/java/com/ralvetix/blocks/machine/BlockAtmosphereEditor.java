/*
 * Handles a creative atmosphere editor block's in-world controls and its look overlay, all through
 * the BlockEntityAtmosphereEditor at the same position. Each of the three input handlers
 * (empty-hand use, fluid-identifier use and screwdriver) changes one field of that entity on the
 * server only, tells the player the new value in yellow chat and then calls changed. The look
 * overlay reads the same fields back: the on/off flag, the release/capture flag, the fluid and the
 * throughput exponent.
 */
package com.ralvetix.blocks.machine;

import com.hbm.backport.InteractionResult;
import com.hbm.backport.compat.BlockCompat;
import com.hbm.blocks.ITickingBlock;
import com.hbm.interfaces.ILookOverlay;
import com.hbm.interfaces.IToolable;
import com.hbm.inventory.fluid.NTMFluidProperties;
import com.ralvetix.blockentity.machine.BlockEntityAtmosphereEditor;
import com.ralvetix.handler.atmosphere.AtmosphereText;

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
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * The creative atmosphere editor. Empty hand: switch on or off; sneaking: switch between releasing
 * and capturing. A fluid identifier picks the gas; a screwdriver raises the throughput exponent,
 * lowers it when sneaking.
 */
public class BlockAtmosphereEditor extends BlockCompat implements ITickingBlock, ILookOverlay, IToolable {

    /** The highest throughput exponent: 10^15 mB per operation. */
    public static final int MAX_THROUGHPUT = 15;

    public BlockAtmosphereEditor(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BlockEntityAtmosphereEditor(pos, state);
    }

    @Override
    protected InteractionResult backport$useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The block entity is checked before the side, so a missing or foreign entity passes on
        // both client and server.
        if (!(level.getBlockEntity(pos) instanceof BlockEntityAtmosphereEditor editor)) return InteractionResult.PASS;
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // Each branch flips exactly one flag and names its new value, e.g. isEmitting false
        // becomes true and prints "Releasing".
        if (player.isShiftKeyDown()) {
            editor.isEmitting = !editor.isEmitting;
            tell(player, editor.isEmitting ? "Releasing" : "Capturing");
        } else {
            editor.isOn = !editor.isOn;
            tell(player, editor.isOn ? "On" : "Off");
        }
        // Runs after the flip and only on the server, so saving sees the new value.
        changed(editor);
        return InteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult backport$useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        Fluid fluid = AtmosphereText.identified(stack);
        // Any held item that is not a fluid identifier hands the click on to the empty-hand
        // handler, so it toggles on/off (or direction when sneaking) as a bare hand would.
        if (fluid == null) return InteractionResult.TRY_WITH_EMPTY_HAND;
        // The client only reports success, and only the server writes the fluid and sends the
        // message.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof BlockEntityAtmosphereEditor editor) {
            editor.fluid = fluid;
            changed(editor);
            AtmosphereText.changedType(player, fluid);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public boolean onScrew(Level level, Player player, BlockPos pos, @Nullable Direction side, Vec3 hit, IToolable.ToolType tool) {
        // Non-screwdriver tools, or a missing editor entity, return false and leave the block
        // untouched.
        if (tool != IToolable.ToolType.SCREWDRIVER || !(level.getBlockEntity(pos) instanceof BlockEntityAtmosphereEditor editor)) return false;
        if (level.isClientSide()) return true;
        // The step is clamped to 0..MAX_THROUGHPUT: at 15 a plain click stays at 15, and at 0 a
        // sneaking click stays at 0.
        editor.throughputFactor = Math.clamp(editor.throughputFactor + (player.isShiftKeyDown() ? -1 : 1), 0, MAX_THROUGHPUT);
        tell(player, "Throughput: 10^" + editor.throughputFactor + "mB");
        changed(editor);
        return true;
    }

    /**
     * Both calls are made on every change; setChanged marks the block entity for saving.
     */
    private static void changed(BlockEntityAtmosphereEditor editor) {
        editor.setChanged();
        editor.markChanged();
    }

    private static void tell(Player player, String text) {
        player.sendSystemMessage(Component.literal(text).withStyle(ChatFormatting.YELLOW));
    }

    @Override
    public void buildLookOverlay(Level level, BlockPos pos, ILookOverlay.LookInfo info) {
        if (!(level.getBlockEntity(pos) instanceof BlockEntityAtmosphereEditor editor)) return;
        info.title(getName().getString(), 0xFFFF00, 0x404000);
        // Colour is reset after the on/off word so the direction text keeps the default style,
        // e.g. a green "On", then ", capturing".
        info.line((editor.isOn ? ChatFormatting.GREEN + "On" : ChatFormatting.RED + "Off") + ChatFormatting.RESET
                + ", " + (editor.isEmitting ? "releasing" : "capturing"));
        // Shows the fluid's client name and the exponent, e.g. factor 3 reads "<fluid>: 10^3mB".
        info.line(NTMFluidProperties.clientName(editor.fluid) + ": 10^" + editor.throughputFactor + "mB");
    }
}
