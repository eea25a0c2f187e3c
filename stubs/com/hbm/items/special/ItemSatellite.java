// Stand-in for the base mod's com.hbm.items.special.ItemSatellite: only what ralvetix calls.
package com.hbm.items.special;

import com.hbm.backport.InteractionResult;
import com.hbm.backport.TooltipDisplay;
import com.hbm.handler.AddonHook;
import com.hbm.items.machine.ItemSatelliteChip;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

public class ItemSatellite extends ItemSatelliteChip {
    public static final AddonHook<Describe> DESCRIBE = new AddonHook<>();
    public static final AddonHook<Use> USE = new AddonHook<>();

    public ItemSatellite(Item.Properties properties) {
        super(properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display, Consumer<Component> adder, TooltipFlag flag) {
        for (Describe describe : DESCRIBE.installed()) describe.describe(stack, adder);
    }

    @Override
    public InteractionResult backport$use(Level level, Player player, InteractionHand hand) {
        for (Use use : USE.installed()) {
            InteractionResult result = use.use(level, player, hand);
            if (result != null) return result;
        }
        return InteractionResult.PASS;
    }

    public interface Describe {
        void describe(ItemStack stack, Consumer<Component> adder);
    }

    public interface Use {
        @Nullable InteractionResult use(Level level, Player player, InteractionHand hand);
    }
}
