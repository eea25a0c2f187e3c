// Stand-in for the base mod's com.hbm.blocks.multiblock.BlockMultiblockCell: only what ralvetix calls.
package com.hbm.blocks.multiblock;

import com.hbm.backport.InteractionResult;
import com.hbm.backport.compat.BlockCompat;
import com.hbm.interfaces.IToolable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.util.TriState;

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

    private static @Nullable BlockMultiblockCore coreBlock(Level level, @Nullable BlockPos core) {
        return core != null && level.getBlockState(core).getBlock() instanceof BlockMultiblockCore block ? block : null;
    }

    // A tool on a cell works on its core, at the core's position.
    @Override
    public boolean onScrew(Level level, Player player, BlockPos pos, @Nullable Direction side, Vec3 hit, IToolable.ToolType tool) {
        BlockPos core = MultiblockSurface.coreOfAny(level, pos);
        return coreBlock(level, core) instanceof IToolable toolable && toolable.onScrew(level, player, core, side, hit, tool);
    }

    // A click on a cell is its core's click.
    @Override
    protected InteractionResult backport$useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        BlockPos core = MultiblockSurface.coreOfAny(level, pos);
        BlockMultiblockCore block = coreBlock(level, core);
        return block == null ? super.backport$useItemOn(stack, state, level, pos, player, hand, hit)
                : block.backport$useItemOn(stack, level.getBlockState(core), level, pos, player, hand, hit);
    }

    @Override
    protected InteractionResult backport$useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        BlockPos core = MultiblockSurface.coreOfAny(level, pos);
        BlockMultiblockCore block = coreBlock(level, core);
        return block == null ? super.backport$useWithoutItem(state, level, pos, player, hit)
                : block.backport$useWithoutItem(level.getBlockState(core), level, pos, player, hit);
    }

    @Override
    public TriState canSustainPlant(BlockState state, BlockGetter level, BlockPos soil, Direction facing, BlockState plant) {
        return BlockMultiblockCore.plantSoil(level, soil);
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
