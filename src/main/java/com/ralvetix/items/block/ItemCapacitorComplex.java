/*
 * Block item for the complex capacitor whose tooltip lists capacity, charge and discharge rates
 * derived from COMPLEX_POWER, then either a description or a hold-for-details hint, four lore
 * lines, and finally whatever PersistentInfoBlockItem adds.
 */
package com.ralvetix.items.block;

import com.hbm.backport.TooltipDisplay;
import com.hbm.client.ModifierKeys;
import com.hbm.items.PersistentInfoBlockItem;
import com.hbm.util.BobMathUtil;
import com.hbm.util.TooltipStyle;
import com.ralvetix.blocks.CapacitorBlocksSpace;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;

public final class ItemCapacitorComplex extends PersistentInfoBlockItem {

    public ItemCapacitorComplex(Block block, Item.Properties props) {
        super(block, props);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext ctx, TooltipDisplay display,
                                Consumer<Component> adder, TooltipFlag flag) {
        final long cap = CapacitorBlocksSpace.COMPLEX_POWER;
        adder.accept(Component.translatable("desc.shared.storesUpTo", BobMathUtil.getShortNumber(cap)).withStyle(ChatFormatting.GOLD));
        // Charge rate is capacity / 200 with integer division; a capacity of 1,000,000 gives
        // 5,000.
        adder.accept(Component.translatable("desc.shared.chargeSpeed", BobMathUtil.getShortNumber(cap / 200L)).withStyle(ChatFormatting.GOLD));
        // Discharge is capacity / 600, a third of the charge rate; 1,200,000 gives 2,000.
        adder.accept(Component.translatable("desc.shared.dischargeSpeed", BobMathUtil.getShortNumber(cap / 600L)).withStyle(ChatFormatting.GOLD));
        // Description body on shift only; the lore below is always shown.
        if (FMLEnvironment.dist == Dist.CLIENT && ModifierKeys.detailsHeld()) {
            // detailsHeld is only reached on the client, because the dist check short-circuits;
            // elsewhere the hint line is added instead.
            adder.accept(Component.translatable("desc.ralvetix.capacitor_complex").withStyle(ChatFormatting.YELLOW));
        } else {
            adder.accept(TooltipStyle.holdDetails().copy().withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
        }
        // Keys run lore1 to lore4; a fifth line needs a new key and a higher bound.
        for (int i = 1; i <= 4; i++) {
            adder.accept(Component.translatable("desc.ralvetix.capacitor_complex.lore" + i));
        }
        // Superclass lines come last, after the lore.
        super.appendHoverText(stack, ctx, display, adder, flag);
    }
}
