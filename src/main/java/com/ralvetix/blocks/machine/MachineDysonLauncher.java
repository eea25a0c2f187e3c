/*
 * Core block of a large launcher multiblock whose shape is the list of boxes below.
 * checkRequirement and visitCells both walk that list, and visitCells adds a line of five cells
 * that visitPassiveCells also registers, plus one more passive cell further back. Using a
 * satellite chip on the core stores it in block entity slot 1, an empty-hand use takes it back
 * out, and a FATO plushie sets the sunsetOverdrive flag once. The overlay shows swarm id, swarm
 * count and stored power, and the capabilities declare power input plus item access including at
 * cells.
 */
package com.ralvetix.blocks.machine;

import com.hbm.backport.InteractionResult;
import com.hbm.blocks.ITickingBlock;
import com.hbm.blocks.multiblock.MultiblockHandlerXR;
import com.hbm.blocks.multiblock.MultiblockMaskTable;
import com.hbm.capability.ICapabilityBlock;
import com.hbm.capability.MachineCaps;
import com.hbm.interfaces.ILookOverlay;
import com.hbm.items.ModItems;
import com.hbm.items.block.ItemBlockPlushie;
import com.hbm.sound.ModSounds;
import com.hbm.util.BobMathUtil;
import com.ralvetix.blockentity.machine.BlockEntityDysonLauncher;
import com.ralvetix.blocks.SkyBlockEntitiesSpace;
import com.ralvetix.blocks.generic.PlushieTypeSpace;
import com.ralvetix.blocks.multiblock.LegacyLayouts;
import com.ralvetix.blocks.multiblock.SpaceMultiblockCore;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

public class MachineDysonLauncher extends SpaceMultiblockCore implements ITickingBlock, ILookOverlay, ICapabilityBlock {
    private static final int[] DIMENSIONS = {16, 0, 8, 0, 0, 0};
    /**
     * Each box holds a forward offset along the facing, an upward offset, and an extents array
     * passed on to the space check and cell visitor.
     */
    private static final Box[] BOXES = {
            new Box(6, 14, 0, 14, 1, 0, 6, -5), // Base
            new Box(6, 14, 0, 14, 1, 0, -5, 6), // Base
            new Box(2, 7, 2, 0, 0, 3, 2, 2), // Encasment
            new Box(1, 6, 2, 0, 0, 3, 3, 3), // Encasment
            new Box(0, 5, 2, 0, 0, 3, 3, 3), // Encasment
            new Box(-1, 4, 2, 0, 0, 3, 3, 3), // Encasment
            new Box(-2, 3, 2, 0, 0, 3, 2, 2), // Encasment
            new Box(6, 14, 2, 0, 0, 0, 3, 3), // Power giganto beam
            new Box(6, 14, 0, 0, 0, 2, 3, 3), // Power giganto beam
            new Box(5, 13, 2, 0, 0, 2, 10, 5), // Launch giganto railgys
            new Box(4, 12, 2, 0, 0, 2, 10, 7),
            new Box(3, 11, 2, 0, 0, 2, 10, 8),
            new Box(2, 10, 2, 0, 0, 2, 10, 9),
            new Box(1, 9, 2, 0, 0, 2, 10, 10),
            new Box(0, 8, 2, 0, 0, 2, 10, 10),
            new Box(-1, 7, 2, 0, 0, 2, 10, 10),
            new Box(-2, 6, 2, 0, 0, 2, 10, 10),
            new Box(-3, 5, 2, 0, 0, 2, 10, 10),
            new Box(-4, 4, 2, 0, 0, 2, 9, 9),
            new Box(-3, 3, 2, 0, 2, 0, 8, 8), // connect to the rest
            new Box(-4, 2, 2, 0, 2, 0, 7, 7),
            new Box(-7, 2, 1, 0, 0, 0, 6, 6),
            new Box(0, 2, 0, 0, 8, -8, 3, 3),
            new Box(0, 1, 1, 1, 8, -8, 1, 1),
            new Box(-7, 0, 1, 0, 0, 0, 4, 4),
            new Box(-6, 0, 1, 0, 0, 0, 5, 5),
            new Box(-5, 0, 1, 0, 0, 0, 6, 6),
            new Box(0, 0, 3, 0, 7, 0, 2, 2),
    };

    private record Box(int forward, int up, int... dimensions) {
        /**
         * Moves the anchor only along the facing axis and upward, never sideways; for example,
         * facing with step X of 1, Box(6, 14, ...) from core (0, 64, 0) starts at (6, 78, 0).
         */
        BlockPos origin(BlockPos core, Direction facing) {
            return core.offset(facing.getStepX() * forward, up, facing.getStepZ() * forward);
        }
    }

    public MachineDysonLauncher(BlockBehaviour.Properties properties) {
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

    @Override
    public boolean checkRequirement(Level level, BlockPos core, Direction facing, int o) {
        // Box origins here are built from the core shifted by o along the facing, whereas
        // visitCells builds them from the core itself.
        BlockPos corner = core.offset(facing.getStepX() * o, 0, facing.getStepZ() * o);
        for (Box box : BOXES)
            if (!LegacyLayouts.checkSpace(level, box.origin(corner, facing), box.dimensions(), core, facing)) return false;
        return true;
    }

    @Override
    protected void visitCells(BlockPos core, Direction facing, CellVisitor visitor) {
        for (Box box : BOXES)
            MultiblockHandlerXR.visitBox(box.origin(core, facing), box.dimensions(), facing, visitor);
        // Five cells at local (2, 0, 0) through (2, 0, -4), each passed the value 32;
        // visitPassiveCells registers the same five positions.
        for (int i = 0; i <= 4; i++)
            visitor.cell(local(core, 2, 0, -i, facing), 32);
    }

    @Override
    protected void visitPassiveCells(BlockPos core, Direction facing, PassiveCellVisitor visitor) {
        for (int i = 0; i <= 4; i++)
            visitor.passiveCell(local(core, 2, 0, -i, facing), 0b111111, 1);
        visitor.passiveCell(local(core, 0, 0, -8, facing), 0b111111, 4);
    }

    private static BlockPos local(BlockPos core, int x, int y, int z, Direction facing) {
        // Converts local coordinates to a world offset for the facing through the mask table; the
        // y value is used unchanged.
        return core.offset(MultiblockMaskTable.worldX(x, y, z, facing), y, MultiblockMaskTable.worldZ(x, y, z, facing));
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BlockEntityDysonLauncher(pos, state);
    }

    @Override
    protected InteractionResult useItemOnAtCore(ItemStack stack, BlockState state, Level level, BlockPos core,
                                                Player player, InteractionHand hand, BlockHitResult hit) {
        // Client and sneaking clicks are consumed without doing anything.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        if (player.isShiftKeyDown()) return InteractionResult.SUCCESS;
        if (level.getBlockEntity(core) instanceof BlockEntityDysonLauncher be) {
            if (stack.is(ModItems.SAT_CHIP.get())) {
                // An already filled chip slot leaves the held chip in hand and lets the click
                // pass.
                if (!be.getItem(1).isEmpty()) return InteractionResult.PASS;
                // The whole held stack is copied into slot 1 and then its full count is consumed,
                // so nothing stays in hand.
                be.setItem(1, stack.copy());
                stack.consume(stack.getCount(), player);
                // The plug sound plays at the clicked block, which may be any cell of the
                // multiblock rather than the core.
                plug(level, hit.getBlockPos());
            } else if (!be.sunsetOverdrive && (Object) stack.getItem() instanceof ItemBlockPlushie p && p.type == PlushieTypeSpace.FATO) {
                be.sunsetOverdrive = true;
                be.setChanged();
                stack.consume(1, player);
            }
            // Any other item is also consumed as SUCCESS with no change.
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    @Override
    protected InteractionResult useAtCore(BlockState state, Level level, BlockPos core, Player player, BlockHitResult hit) {
        if (level.isClientSide() || player.isShiftKeyDown()) return InteractionResult.SUCCESS;
        if (level.getBlockEntity(core) instanceof BlockEntityDysonLauncher be) {
            // Takes the chip out of slot 1 and hands it to the player; with an empty slot nothing
            // happens but the click is still consumed.
            ItemStack stack = be.getItem(1);
            if (!stack.isEmpty()) {
                be.setItem(1, ItemStack.EMPTY);
                player.getInventory().placeItemBackInInventory(stack);
                plug(level, hit.getBlockPos());
            }
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    static void plug(Level level, BlockPos pos) {
        // A null player in playSound sends the sound to every nearby player, including the one who
        // clicked.
        level.playSound(null, pos.getX(), pos.getY(), pos.getZ(), ModSounds.UPGRADE_PLUG.get(), SoundSource.BLOCKS, 1, 1);
    }

    @Override
    public void buildLookOverlay(Level level, BlockPos pos, LookInfo info) {
        if (level.getBlockEntity(pos) instanceof BlockEntityDysonLauncher be) {
            info.title(getName(), 0xFFFF00, 0x404000);
            // A swarm id of zero or below shows only the no-chip line.
            if (be.swarmId > 0) {
                info.line(Component.translatable("overlay.ralvetix.dyson.id", be.swarmId));
                info.line(Component.translatable("overlay.ralvetix.dyson.swarm", be.swarmCount));
                info.line(Component.translatable("overlay.ralvetix.dyson_launcher.power", BobMathUtil.getShortNumber(be.power))
                        .withStyle(be.power < BlockEntityDysonLauncher.LAUNCH_POWER ? ChatFormatting.RED : ChatFormatting.GREEN));
            } else {
                info.line(Component.translatable("overlay.ralvetix.dyson.no_chip"));
            }
        }
    }

    @Override
    public MachineCaps caps() {
        // Power comes in as FE, and items can be moved through the core and through its cells.
        return MachineCaps.of(SkyBlockEntitiesSpace.DYSON_LAUNCHER).powerIn().items().itemsAtCells().fe();
    }
}
