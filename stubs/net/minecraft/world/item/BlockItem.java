// Stand-in for the game's net.minecraft.world.item.BlockItem: only what ralvetix calls.
package net.minecraft.world.item;

import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.BlockItemStateProperties;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // A failed placement ends here; the game's useOn instead falls back to eating when the
        // stack has a food component.
        return this.place(new BlockPlaceContext(context));
    }

    public InteractionResult place(BlockPlaceContext context) {
        // The game also fails placement when the block is not enabled by the level's feature
        // flags; this stub skips that check.
        if (!context.canPlace()) return InteractionResult.FAIL;
        BlockPlaceContext placeContext = this.updatePlacementContext(context);
        if (placeContext == null) return InteractionResult.FAIL;
        BlockState state = this.getPlacementState(placeContext);
        if (state == null || !this.placeBlock(placeContext, state)) return InteractionResult.FAIL;
        BlockPos pos = placeContext.getClickedPos();
        Level level = placeContext.getLevel();
        Player player = placeContext.getPlayer();
        ItemStack stack = placeContext.getItemInHand();
        BlockState placed = level.getBlockState(pos);
        if (placed.is(state.getBlock())) {
            placed = this.updateBlockStateFromTag(pos, level, stack, placed);
            // The game refuses this copy for block entities that only operators may set unless the
            // player can use operator blocks; this stub copies for anyone.
            this.updateCustomBlockEntityTag(pos, level, player, stack, placed);
            placed.getBlock().setPlacedBy(level, pos, placed, player, stack);
            // the base mod hears of a player's placement, as through the loader's place event
            if (player instanceof ServerPlayer serverPlayer) com.hbm.api.block.BlockPlacements.placedBy(serverPlayer, pos);
        }
        // The game plays the block's place sound, emits a place game event and fires the
        // placed-block advancement trigger before this; this stub does none of these.
        stack.consume(1, player);
        return InteractionResult.sidedSuccess(level.isClientSide());
    }

    @Nullable
    public BlockPlaceContext updatePlacementContext(BlockPlaceContext context) {
        return context;
    }

    // Copies the stack's block-entity data into the placed block entity.
    protected boolean updateCustomBlockEntityTag(BlockPos pos, Level level, @Nullable Player player, ItemStack stack, BlockState state) {
        CustomData data = stack.get(DataComponents.BLOCK_ENTITY_DATA);
        if (data == null || level.isClientSide()) return false;
        BlockEntity be = level.getBlockEntity(pos);
        if (be == null) return false;
        CompoundTag tag = data.copyTag();
        tag.remove("id");
        be.loadWithComponents(tag, level.registryAccess());
        be.setChanged();
        return true;
    }

    private BlockState updateBlockStateFromTag(BlockPos pos, Level level, ItemStack stack, BlockState state) {
        BlockItemStateProperties props = stack.getOrDefault(DataComponents.BLOCK_STATE, BlockItemStateProperties.EMPTY);
        if (props.isEmpty()) return state;
        BlockState applied = props.apply(state);
        if (applied != state) level.setBlock(pos, applied, 2);
        return applied;
    }

    @Nullable
    protected BlockState getPlacementState(BlockPlaceContext context) {
        BlockState state = this.getBlock().getStateForPlacement(context);
        return state != null && this.canPlace(context, state) ? state : null;
    }

    protected boolean canPlace(BlockPlaceContext context, BlockState state) {
        // The game also requires that the state not collide with entities at the position; this
        // stub checks survival only.
        return !this.mustSurvive() || state.canSurvive(context.getLevel(), context.getClickedPos());
    }

    protected boolean mustSurvive() {
        return true;
    }

    protected boolean placeBlock(BlockPlaceContext context, BlockState state) {
        return context.getLevel().setBlock(context.getClickedPos(), state, 11);
    }

    @Override
    public String getDescriptionId() {
        return this.getBlock().getDescriptionId();
    }

    public Block getBlock() {
        return this.block;
    }

    public void registerBlocks(Map<Block, Item> map, Item item) {
        map.put(this.getBlock(), item);
    }
}
