/*
 * Keeps a machine's damaged flag in the boolean block-state property DAMAGED instead of entity
 * data, and copies it to and from item data components. Every method expects the entity's block to
 * declare that property, since getValue and setValue reject states without it.
 */
package com.ralvetix.blockentity.machine;

import com.hbm.backport.DataComponentGetter;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.component.BlockItemStateProperties;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.Property;

public final class ThermalMachineDamage {
    private ThermalMachineDamage() {}

    public static final BooleanProperty DAMAGED = BooleanProperty.create("damaged");
    public static final String[] PERSISTENT_KEYS = {"damaged"};

    public static boolean damaged(BlockEntity be) {
        return (Boolean) be.getBlockState().getValue((Property) DAMAGED);
    }

    public static void set(BlockEntity be, boolean damaged) {
        // Returning early when the value is unchanged avoids a needless block update and
        // setChanged.
        if (damaged(be) == damaged) return;
        BlockState state = (BlockState) be.getBlockState().setValue((Property) DAMAGED, damaged);
        Level level = be.getLevel();
        // Writes through the level only when this entity is the one placed at its position;
        // otherwise, such as before it joins a level, only the entity's cached state is replaced.
        if (level != null && level.getBlockEntity(be.getBlockPos()) == be) {
            // update clients, known shape
            level.setBlock(be.getBlockPos(), state, 18);
        } else {
            be.setBlockState(state);
        }
        be.setChanged();
    }

    public static void write(BlockEntity be, DataComponentMap.Builder components) {
        // Only a damaged machine gets a BLOCK_STATE component, so an intact one yields an item
        // without it and read then leaves the state alone.
        if (damaged(be)) components.set(DataComponents.BLOCK_STATE, BlockItemStateProperties.EMPTY.with((Property) DAMAGED, true));
    }

    public static void read(BlockEntity be, DataComponentGetter components) {
        BlockItemStateProperties properties = components.get(DataComponents.BLOCK_STATE);
        if (properties == null) return;
        Boolean damaged = (Boolean) properties.get((Property) DAMAGED);
        if (damaged != null) set(be, damaged);
    }
}
