/*
 * Defines a small console block that opens a linked stardar's menu for the player who uses it.
 * Linking goes through useSensor in two clicks. A sensor used on a stardar records a position, and
 * then the same sensor used on a console is passed to the console's tryLink. useAtCore checks that
 * the console is linked and that the linked stardar resolves. It reports each failure in chat
 * through complain before opening the menu with the console's stored link position.
 */
package com.ralvetix.blocks.machine;

import com.hbm.backport.InteractionResult;
import com.hbm.blocks.ITickingBlock;
import com.hbm.inventory.IGUIProvider;
import com.hbm.items.ModDataComponents;
import com.hbm.items.machine.ItemReactorSensor;
import com.ralvetix.blockentity.machine.BlockEntityDishControl;
import com.ralvetix.blockentity.machine.BlockEntityMachineStardar;
import com.ralvetix.blocks.IndustryBlocksSpace;
import com.ralvetix.blocks.RocketryBlocksSpace;
import com.ralvetix.blocks.multiblock.SpaceMultiblockCore;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

public class MachineDishControl extends SpaceMultiblockCore implements ITickingBlock {
    private static final int[] DIMENSIONS = new int[]{0, 0, 0, 0, 0, 1};

    public MachineDishControl(Properties properties) {
        super(properties);
    }

    @Override
    public int[] getDimensions() {
        return DIMENSIONS;
    }

    @Override
    public int getOffset() {
        return 0;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BlockEntityDishControl(pos, state);
    }

    @Override
    protected InteractionResult useAtCore(BlockState state, Level level, BlockPos corePos, Player player, BlockHitResult rayTrace) {
        // The client just reports success; all checks and opening the menu run on the server.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // Sneaking passes the click on.
        if (player.isShiftKeyDown()) return InteractionResult.PASS;
        if (!(level.getBlockEntity(corePos) instanceof BlockEntityDishControl console)) return InteractionResult.PASS;
        // An unlinked console sends a chat message and passes, opening nothing.
        if (!console.isLinked) { complain(player, "chat.ralvetix.dishControl.notLinked"); return InteractionResult.PASS; }
        BlockEntityMachineStardar stardar = console.linkedStardar();
        // linkedStardar can return null even while isLinked is true, and that case gets its own
        // message.
        if (stardar == null) { complain(player, "chat.ralvetix.dishControl.missingTarget"); return InteractionResult.PASS; }
        // opens the linked stardar's menu
        com.hbm.inventory.IGUIProvider
                .openBlockMenu(player, stardar, console.linkPosition);
        // Success is returned only after the menu has been opened for a resolved stardar.
        return InteractionResult.SUCCESS;
    }

    private void complain(Player player, String key) {
        // The message is the block's translated name in dark aqua inside brackets, followed by the
        // translated key in red.
        player.sendSystemMessage(net.minecraft.network.chat.Component.literal("[")
                .append(net.minecraft.network.chat.Component.translatable(getDescriptionId())).append("] ")
                .withStyle(net.minecraft.ChatFormatting.DARK_AQUA)
                .append(net.minecraft.network.chat.Component.translatable(key)
                        .withStyle(net.minecraft.ChatFormatting.RED)));
    }

    /**
     * Sensor clicks: on a stardar the sensor records its position; on a dish control
     * console, a sensor holding a position links the console to it.
     */
    public static InteractionResult useSensor(UseOnContext ctx, @Nullable BlockPos core) {
        // A click with no resolved core position does nothing.
        if (core == null) return InteractionResult.PASS;
        Level level = ctx.getLevel();
        BlockState state = level.getBlockState(core);
        // stardar: store its position in the sensor
        if (state.is(RocketryBlocksSpace.MACHINE_STARDAR.get())) {
            // Stardar clicks return here, so the console branch below is never reached for them.
            return ItemReactorSensor.recordPosition(
                    ctx, Component.translatable("chat.ralvetix.reactorSensor.positionSet"));
        }
        // dish control console: link it if the sensor carries a position
        if (!state.is(IndustryBlocksSpace.DISH_CONTROL.get())) return InteractionResult.PASS;
        // Reached only when the clicked core is a dish control console.
        ItemStack sensor = ctx.getItemInHand();
        // A sensor without a stored position passes, so it cannot link a console.
        if (sensor.get(ModDataComponents.REACTOR_POS.get()) == null) return InteractionResult.PASS;
        if (!(level.getBlockEntity(core) instanceof BlockEntityDishControl console)) return InteractionResult.PASS;
        // Linking and the chat line happen only on the server, and the chat line is skipped when
        // the context has no player.
        if (!level.isClientSide()) {
            Player player = ctx.getPlayer();
            if (player != null) ItemReactorSensor.announce(player,
                    Component.translatable("chat.ralvetix.reactorSensor.stardarLinked"));
            console.tryLink(sensor);
        }
        // confirm runs on both sides after the server-side link attempt.
        ItemReactorSensor.confirm(ctx);
        return InteractionResult.SUCCESS;
    }
}
