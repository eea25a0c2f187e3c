/*
 * Core block of a receiver multiblock whose shape is the base footprint plus four extra regions: a
 * beam base, a base, a dish raised above the core and a tower. checkRequirement checks the base
 * footprint first and then each region, and visitCells visits the same regions, so the two must be
 * edited together. A satellite chip goes into block entity slot 0 by using it on the core and
 * comes back out with an empty-hand use, and the overlay shows swarm details and the computed
 * power output.
 */
package com.ralvetix.blocks.machine;

import com.hbm.backport.InteractionResult;
import com.hbm.blocks.ITickingBlock;
import com.hbm.blocks.multiblock.MultiblockHandlerXR;
import com.hbm.interfaces.ILookOverlay;
import com.hbm.items.ModItems;
import com.hbm.util.BobMathUtil;
import com.ralvetix.blockentity.machine.BlockEntityDysonReceiver;
import com.ralvetix.blocks.multiblock.LegacyLayouts;
import com.ralvetix.blocks.multiblock.SpaceMultiblockCore;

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
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

public class MachineDysonReceiver extends SpaceMultiblockCore implements ITickingBlock, ILookOverlay {
    private static final int[] DIMENSIONS = {2, 0, 4, 2, 2, 2};
    /**
     * Each region uses the same six-extent format as DIMENSIONS, passed to the space check and the
     * cell visitor.
     */
    private static final int[] BEAM_BASE = {1, 0, 8, -4, 1, 1};
    private static final int[] BASE = {4, 0, 4, 0, 1, 1};
    private static final int[] DISH = {1, 0, 6, 6, 6, 6};
    private static final int[] TOWER = {17, 0, 1, 1, 1, 1};
    /**
     * The dish region starts this many blocks above its anchor in both checkRequirement and
     * visitCells.
     */
    private static final int DISH_HEIGHT = 10;

    public MachineDysonReceiver(BlockBehaviour.Properties properties) {
        super(properties);
    }


    @Override
    public int[] getDimensions() {
        return DIMENSIONS;
    }

    @Override
    public int getOffset() {
        return 2;
    }

    @Override
    public boolean checkRequirement(Level level, BlockPos core, Direction facing, int o) {
        // The base footprint must pass before any extra region is checked.
        if (!super.checkRequirement(level, core, facing, o)) return false;

        // Regions are checked from the core shifted by o along the facing, while visitCells
        // anchors them at the core itself.
        BlockPos corner = core.offset(facing.getStepX() * o, 0, facing.getStepZ() * o);

        // The first region without free space rejects placement.
        if (!LegacyLayouts.checkSpace(level, corner, BEAM_BASE, core, facing)) return false;
        if (!LegacyLayouts.checkSpace(level, corner, BASE, core, facing)) return false;
        if (!LegacyLayouts.checkSpace(level, corner.above(DISH_HEIGHT), DISH, core, facing)) return false;
        if (!LegacyLayouts.checkSpace(level, corner, TOWER, core, facing)) return false;

        return true;
    }

    @Override
    protected void visitCells(BlockPos core, Direction facing, CellVisitor visitor) {
        super.visitCells(core, facing, visitor);
        MultiblockHandlerXR.visitBox(core, BEAM_BASE, facing, visitor);
        MultiblockHandlerXR.visitBox(core, BASE, facing, visitor);
        MultiblockHandlerXR.visitBox(core.above(DISH_HEIGHT), DISH, facing, visitor);
        MultiblockHandlerXR.visitBox(core, TOWER, facing, visitor);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BlockEntityDysonReceiver(pos, state);
    }

    @Override
    protected InteractionResult useItemOnAtCore(ItemStack stack, BlockState state, Level level, BlockPos core, Player player, InteractionHand hand, BlockHitResult hit) {
        // Client and sneaking clicks are consumed without doing anything.
        if (level.isClientSide() || player.isShiftKeyDown()) return InteractionResult.SUCCESS;
        if (level.getBlockEntity(core) instanceof BlockEntityDysonReceiver be) {
            if (stack.is(ModItems.SAT_CHIP.get())) {
                // An already filled chip slot 0 leaves the held chip in hand and lets the click
                // pass.
                if (!be.getItem(0).isEmpty()) return InteractionResult.PASS;
                // The whole held stack goes into slot 0 and its full count is consumed.
                be.setItem(0, stack.copy());
                stack.consume(stack.getCount(), player);
                // Reuses the launcher's plug sound, played at the clicked cell.
                MachineDysonLauncher.plug(level, hit.getBlockPos());
            }
            // Other items are consumed as SUCCESS with no change.
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    @Override
    protected InteractionResult useAtCore(BlockState state, Level level, BlockPos core, Player player, BlockHitResult hit) {
        if (level.isClientSide() || player.isShiftKeyDown()) return InteractionResult.SUCCESS;
        if (level.getBlockEntity(core) instanceof BlockEntityDysonReceiver be) {
            // Returns the stored chip to the player and clears slot 0; with an empty slot the
            // click is still consumed.
            ItemStack stack = be.getItem(0);
            if (!stack.isEmpty()) {
                be.setItem(0, ItemStack.EMPTY);
                player.getInventory().placeItemBackInInventory(stack);
                MachineDysonLauncher.plug(level, hit.getBlockPos());
            }
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    @Override
    public void buildLookOverlay(Level level, BlockPos pos, LookInfo info) {
        if (level.getBlockEntity(pos) instanceof BlockEntityDysonReceiver be) {
            // With receiving set, the swarm output is split between consumers using long integer
            // division before multiplying by 20, so with output 1000 and 3 consumers it shows 333
            // × 20 = 6660; without receiving it shows 0.
            long out = be.isReceiving ? BlockEntityDysonReceiver.getEnergyOutput(be.swarmCount) / be.swarmConsumers * 20L : 0;
            info.title(getName(), 0xFFFF00, 0x404000);
            // A swarm id of zero or below shows only the no-chip line, and the computed output is
            // then not displayed.
            if (be.swarmId > 0) {
                info.line(Component.translatable("overlay.ralvetix.dyson.id", be.swarmId));
                info.line(Component.translatable("overlay.ralvetix.dyson.swarm", be.swarmCount));
                info.line(Component.translatable("overlay.ralvetix.dyson_receiver.consumers", be.swarmConsumers));
                info.line(Component.translatable("overlay.ralvetix.dyson_receiver.power", BobMathUtil.getShortNumber(out)));
            } else {
                info.line(Component.translatable("overlay.ralvetix.dyson.no_chip"));
            }
        }
    }
}
