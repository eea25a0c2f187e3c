// Stand-in for the base mod's com.hbm.blocks.multiblock.BlockMultiblockCell: only what ralvetix calls.
package com.hbm.blocks.multiblock;

import com.hbm.backport.compat.BlockCompat;
import com.hbm.interfaces.IToolable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class BlockMultiblockCell extends BlockCompat implements IToolable {
    public static final EnumProperty<Sound> SOUND = EnumProperty.create("sound", Sound.class);
    public static final BooleanProperty SEALED = BooleanProperty.create("sealed");

    public BlockMultiblockCell(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(SOUND, Sound.METAL).setValue(SEALED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(SOUND, SEALED);
    }

    @Override
    public boolean onScrew(Level level, Player player, BlockPos pos, @Nullable Direction side, Vec3 hit, IToolable.ToolType tool) {
        return false;
    }

    public enum Sound implements StringRepresentable {
        METAL,
        STONE,
        WOOD;

        static Sound of(SoundType type) {
            return type == SoundType.STONE ? STONE : type == SoundType.WOOD ? WOOD : METAL;
        }

        @Override
        public String getSerializedName() {
            return name().toLowerCase(java.util.Locale.ROOT);
        }
    }
}
