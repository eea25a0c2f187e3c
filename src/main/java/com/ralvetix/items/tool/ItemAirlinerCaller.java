package com.ralvetix.items.tool;

import com.hbm.backport.InteractionResult;
import com.hbm.backport.TooltipDisplay;
import com.hbm.backport.compat.ItemCompat;
import com.hbm.entity.logic.EntityBomber;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Calls in an airliner that carpet-bombs the block the player looks at, up to 500 blocks away.
 * The caller is used up.
 */
public class ItemAirlinerCaller extends ItemCompat {
    /** The airliner's bomber style: its 737 model and jet loop are registered under this id. */
    public static final int STYLE = 9;
    /**
     * Counted in steps of the unit look vector, so roughly 500 blocks.
     */
    private static final int RANGE = 500;

    public ItemAirlinerCaller(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult backport$use(Level level, Player player, InteractionHand hand) {
        BlockPos target = lookedAt(level, player);
        // With no block in range, the use fails on both sides, and nothing spawns or is consumed.
        if (target == null) return InteractionResult.FAIL;
        // Only the server spawns the bomber, sends the message and takes the item. The client
        // still returns SUCCESS once a target is found.
        if (!level.isClientSide()) {
            // The drop point is centred on the block's x and z, with y at the block's bottom face.
            level.addFreshEntity(EntityBomber.statFacCarpet(level, target.getX() + 0.5, target.getY(), target.getZ() + 0.5, STYLE));
            player.sendSystemMessage(Component.translatable("chat.ralvetix.airliner.called").withStyle(ChatFormatting.DARK_AQUA));
            player.getItemInHand(hand).consume(1, player);
        }
        return InteractionResult.SUCCESS;
    }

    /** The first solid block along the player's look, stepping a block at a time; null if none in range. */
    private static @Nullable BlockPos lookedAt(Level level, Player player) {
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        // Starts at 1, so the eye's own position is not tested. Stepping a whole block at a time
        // can pass a block the ray only clips at a corner.
        for (int i = 1; i <= RANGE; i++) {
            BlockPos pos = BlockPos.containing(eye.x + look.x * i, eye.y + look.y * i, eye.z + look.z * i);
            // Any state that is not air ends the search, including fluids and plants.
            if (!level.getBlockState(pos).isAir()) return pos;
        }
        return null;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) {
        tooltip.accept(Component.translatable("desc.ralvetix.airliner").withStyle(ChatFormatting.GRAY));
    }
}
