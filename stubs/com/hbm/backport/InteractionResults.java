// Stand-in for the base mod's com.hbm.backport.InteractionResults: only what ralvetix calls.
package com.hbm.backport;

import net.minecraft.world.ItemInteractionResult;

public final class InteractionResults {
    private InteractionResults() {}

    public static net.minecraft.world.InteractionResult toVanilla(InteractionResult result) {
        return switch (result) {
            case InteractionResult.Success s -> s.swing() ? net.minecraft.world.InteractionResult.SUCCESS
                    : net.minecraft.world.InteractionResult.CONSUME;
            case InteractionResult.Fail f -> net.minecraft.world.InteractionResult.FAIL;
            case InteractionResult.Pass p -> net.minecraft.world.InteractionResult.PASS;
            case InteractionResult.TryEmptyHandInteraction t -> net.minecraft.world.InteractionResult.PASS;
        };
    }

    public static InteractionResult fromVanilla(net.minecraft.world.InteractionResult result) {
        return switch (result) {
            case SUCCESS, SUCCESS_NO_ITEM_USED -> InteractionResult.SUCCESS;
            case CONSUME, CONSUME_PARTIAL -> InteractionResult.CONSUME;
            case FAIL -> InteractionResult.FAIL;
            case PASS -> InteractionResult.PASS;
        };
    }

    public static ItemInteractionResult toItemInteraction(InteractionResult result) {
        return switch (result) {
            case InteractionResult.Success s -> s.swing() ? ItemInteractionResult.SUCCESS : ItemInteractionResult.CONSUME;
            case InteractionResult.Fail f -> ItemInteractionResult.FAIL;
            case InteractionResult.Pass p -> ItemInteractionResult.SKIP_DEFAULT_BLOCK_INTERACTION;
            case InteractionResult.TryEmptyHandInteraction t -> ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        };
    }

    public static InteractionResult fromItemInteraction(ItemInteractionResult result) {
        return switch (result) {
            case SUCCESS -> InteractionResult.SUCCESS;
            case CONSUME, CONSUME_PARTIAL -> InteractionResult.CONSUME;
            case FAIL -> InteractionResult.FAIL;
            case SKIP_DEFAULT_BLOCK_INTERACTION -> InteractionResult.PASS;
            case PASS_TO_DEFAULT_BLOCK_INTERACTION -> InteractionResult.TRY_WITH_EMPTY_HAND;
        };
    }
}
