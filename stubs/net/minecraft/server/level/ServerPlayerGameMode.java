// Stand-in for the game's net.minecraft.server.level.ServerPlayerGameMode: only what ralvetix calls.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
    protected final ServerPlayer player;
    private GameType gameModeForPlayer = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    public GameType getGameModeForPlayer() {
        return gameModeForPlayer;
    }

    public boolean changeGameModeForPlayer(GameType gameMode) {
        if (gameMode == gameModeForPlayer) return false;
        gameModeForPlayer = gameMode;
        gameMode.updatePlayerAbilities(player.getAbilities());
        return true;
    }

    public boolean isCreative() {
        return gameModeForPlayer.isCreative();
    }

    // The player uses the stack on the block hit: the item's onItemUseFirst (the loader's hook), then the block's
    // own use (not while sneaking with an item in hand), then the item's useOn; creative keeps the stack's count.
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        // Unlike the game, spectator mode and item cooldowns get no special handling here, and the
        // loader's right-click-block event is not posted.
        InteractionResult first = stack.onItemUseFirst(new UseOnContext(player, hand, hit));
        if (first != InteractionResult.PASS) return first;
        BlockState state = level.getBlockState(hit.getBlockPos());
        if (!(player.isSecondaryUseActive() && !(player.getMainHandItem().isEmpty() && player.getOffhandItem().isEmpty()))) {
            ItemInteractionResult used = state.useItemOn(player.getItemInHand(hand), level, player, hand, hit);
            switch (used) {
                case SUCCESS -> { return InteractionResult.SUCCESS; }
                case CONSUME -> { return InteractionResult.CONSUME; }
                case CONSUME_PARTIAL -> { return InteractionResult.CONSUME_PARTIAL; }
                default -> {}
            }
            if (used == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION && hand == InteractionHand.MAIN_HAND) {
                InteractionResult result = state.useWithoutItem(level, player, hit);
                if (result != InteractionResult.PASS && result != InteractionResult.FAIL) return result;
            }
        }
        if (stack.isEmpty()) return InteractionResult.PASS;
        int count = stack.getCount();
        InteractionResult result = stack.useOn(new UseOnContext(player, hand, hit));
        if (isCreative()) stack.setCount(count);
        return result;
    }

    // The player breaks the block at pos: the loader's break event first (a cancelled break leaves the
    // block), then the block is removed, dropping its items outside creative.
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.serverLevel();
        BlockState state = level.getBlockState(pos);
        if (state.isAir() || NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player)).isCanceled()) return false;
        state.getBlock().playerWillDestroy(level, pos, state, player);
        // Drops here skip the game's correct-tool check and add no exhaustion.
        return level.destroyBlock(pos, !isCreative(), player, 512);
    }
}
