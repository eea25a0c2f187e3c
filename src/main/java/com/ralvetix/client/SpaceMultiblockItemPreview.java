/*
 * Builds a MachinePlacementOutline.State from the core position, the outline shape, the block's
 * extra outlines and a validity flag. The first steps check the base placement. Next, the
 * block-entity data on the main-hand stack is read, and its "id" string picks a machine-specific
 * branch that collects extra cells into a set. Each collected cell is then checked and merged into
 * the shape as a unit cube placed relative to the core. Early returns mark the state invalid when
 * the stored heights would leave the build range.
 */
package com.ralvetix.client;

import com.hbm.backport.Nbt;
import com.hbm.blocks.ModBlockEntities;
import com.hbm.blocks.machine.BlockCargoElevator;
import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.hbm.client.render.MachinePlacementOutline;
import com.ralvetix.blocks.RocketryBlocksSpace;
import com.ralvetix.blocks.bomb.LaunchPadRocket;
import com.ralvetix.blocks.machine.MachineRocketAssembly;
import com.ralvetix.blocks.multiblock.SpaceMultiblockCore;
import com.ralvetix.handler.SpaceBlockItemPlacement;
import com.ralvetix.handler.SpaceMultiblockPlacement;

import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Item-in-hand placement outline for multiblock machines. Resolves the core and direction like the
 * place hook, then widens the base footprint with the cells the held stack's block-entity data adds:
 * the cargo elevator's shaft, the rocket assembly's spire and platforms, or the launch pad's tower.
 * Any added cell that is outside the build height or not replaceable makes the placement invalid.
 */
public final class SpaceMultiblockItemPreview {

    private SpaceMultiblockItemPreview() {}

    public static MachinePlacementOutline.State extract(Level level, BlockItem item, BlockMultiblockCore block,
                                BlockPlaceContext context, Player player) {
        final BlockPos clicked = context.getClickedPos();
        final Direction facing = context.getClickedFace();
        // Direction and core are computed from the same inputs, the clicked position, the face and
        // the player yaw, as SpaceMultiblockPlacement uses for them.
        final Direction dir = SpaceMultiblockPlacement.direction(block, facing, player.getYRot());
        final BlockPos core = SpaceMultiblockPlacement.core(block, clicked, facing, player.getYRot());
        final BlockState state = block.getStateForPlacement(context);
        // The checks short-circuit, so the cast and ralvetix$canPlace only run when a state
        // exists. The item must implement SpaceBlockItemPlacement, or the cast throws.
        boolean placeable = context.canPlace() && state != null
                && ((SpaceBlockItemPlacement) item).ralvetix$canPlace(context, state)
                && block.placementClear(level, core, dir);
        // This is the base footprint for the direction. The cargo elevator branch replaces it, and
        // the other branches grow it.
        VoxelShape shape = block.placementOutline(dir);
        // The data comes from the player's main-hand stack, not from the item passed in.
        final CustomData data = player.getMainHandItem().get(DataComponents.BLOCK_ENTITY_DATA);
        // The type stays null when the stack has no block-entity data. Otherwise it is looked up
        // in the registry from the tag's "id" string.
        final BlockEntityType<?> beType = data == null ? null
                : BuiltInRegistries.BLOCK_ENTITY_TYPE.get(
                        ResourceLocation.tryParse(data.getUnsafe().getString("id")));
        if (data != null && beType != null) {
            final CompoundTag tag = data.getUnsafe();
            // Packing each cell as a long in a hash set removes cells that the visitors report
            // more than once.
            final LongOpenHashSet extra = new LongOpenHashSet();
            // The visitor ignores paint and records only the packed position.
            final SpaceMultiblockCore.CellVisitor fold = (pos, paint) -> extra.add(pos.asLong());
            if (block instanceof BlockCargoElevator && beType == ModBlockEntities.CARGO_ELEVATOR.get()) {
                // A missing "height" tag counts as 0, which adds no cells.
                final int height = Nbt.getIntOr(tag, "height", 0);
                // This outline covers 3×3 columns that are height+1 tall, from x and z of -1 to 2.
                // With height 4 the box runs from y 0 to y 5, which is the core layer plus four
                // shaft layers.
                shape = Shapes.box(-1, 0, -1, 2, height + 1, 2);
                // A negative height, or a top above the highest buildable y, gives an invalid
                // result. The long cast keeps a large stored height from overflowing. For example,
                // core y 300 with height 20 and a max build height of 320 gives 320 > 319, so the
                // placement is invalid.
                if (height < 0 || (long) core.getY() + height > level.getMaxBuildHeight() - 1) {
                    return new MachinePlacementOutline.State(core, shape, block.placementExtraOutlines(dir), false);
                }
                // y starts at 1, so the core's own layer is not added. Every layer above it adds
                // the nine cells of a 3×3 ring.
                for (int y = 1; y <= height; y++)
                    for (int dx = -1; dx <= 1; dx++)
                        for (int dz = -1; dz <= 1; dz++)
                            extra.add(BlockPos.asLong(core.getX() + dx, core.getY() + y, core.getZ() + dz));
            } else if (block instanceof MachineRocketAssembly && beType == RocketryBlocksSpace.ROCKET_ASSEMBLY.get()) {
                // A missing spire counts as 0, and missing platforms count as an empty array.
                final int spire = Nbt.getIntOr(tag, "spire", 0);
                final int[] platforms = Nbt.getIntArray(tag, "platforms").orElse(new int[0]);
                // Only the spire top is checked against the maximum height, and it has no lower
                // bound check.
                if ((long) core.getY() + spire > level.getMaxBuildHeight() - 1) {
                    return new MachinePlacementOutline.State(core, shape, block.placementExtraOutlines(dir), false);
                }
                // Each platform height must fall from the minimum build height up to one below the
                // maximum. The first one outside that range returns an invalid state.
                for (int h : platforms) {
                    if ((long) core.getY() + h < level.getMinBuildHeight()
                            || (long) core.getY() + h > level.getMaxBuildHeight() - 1) {
                        return new MachinePlacementOutline.State(core, shape, block.placementExtraOutlines(dir),
                                false);
                    }
                }
                // The spire and platform cells are sent through fold into the shared set.
                MachineRocketAssembly.visitRaised(core, spire, platforms, fold);
            } else if (block instanceof LaunchPadRocket && beType == RocketryBlocksSpace.LAUNCH_PAD_ROCKET_BE.get()) {
                // The tower cells are collected with the highest buildable y passed as a limit. A
                // missing "tower" tag counts as 0.
                LaunchPadRocket.visitTower(core, dir, Nbt.getIntOr(tag, "tower", 0),
                        level.getMaxBuildHeight() - 1, fold);
            }
            // A bad cell sets placeable to false, but the loop keeps going so the full outline is
            // still built.
            final LongIterator it = extra.iterator();
            while (it.hasNext()) {
                final BlockPos pos = BlockPos.of(it.nextLong());
                if (level.isOutsideBuildHeight(pos) || !level.getBlockState(pos).canBeReplaced()) {
                    placeable = false;
                }
                // The offset from the core moves each unit cube, so the shape stays in coordinates
                // relative to the core.
                shape = Shapes.or(shape, Shapes.block().move(pos.getX() - core.getX(),
                        pos.getY() - core.getY(), pos.getZ() - core.getZ()));
            }
            return new MachinePlacementOutline.State(core, shape, block.placementExtraOutlines(dir), placeable);
        }
        // This return is reached when the stack has no data or the block and type pair match none
        // of the branches, and it uses only the base outline.
        return new MachinePlacementOutline.State(core, shape, block.placementExtraOutlines(dir), placeable);
    }
}
