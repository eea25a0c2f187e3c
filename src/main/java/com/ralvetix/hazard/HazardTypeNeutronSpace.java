/*
 * Turns a held stack's neutron hazard level into a dose for the holder. onUpdate scales the level
 * by stack count and divides it by 20. It then applies the holder's radiation modifier, a
 * reduction when a reacher is held, and the configured hazard rate. For players the result
 * activates every inventory slot through NeutronExposureSpace.applyInventory, and the same amount
 * is added to the holder's neutron dose. addHazardInformation writes the tooltip lines, and both
 * methods do nothing while neutron activation is disabled.
 */
package com.ralvetix.hazard;

import com.hbm.config.BalanceConfig;
import com.hbm.config.RadiationConfig;
import com.hbm.hazard.helper.HazardHelper;
import com.hbm.hazard.modifier.IHazardModifier;
import com.hbm.hazard.type.IHazardType;
import com.hbm.util.ContaminationUtil;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

// Neutron hazard: held items irradiate the holder and activate the rest of the inventory.
public final class HazardTypeNeutronSpace implements IHazardType {

    public void onUpdate(LivingEntity holder, double level, ItemStack stack) {
        if (!NeutronExposureSpace.enabled()) return;

        // A level of 2 on a stack of 10 gives 20 here, and 1 after the divide by 20 below. A zero
        // or negative level stops here with no dose.
        float rad = (float) level * (float) stack.getCount();
        if (rad <= 0) return;

        rad /= 20F;
        // The holder's protection is folded in at this step, which is why the later contaminate
        // call uses RAD_BYPASS.
        rad *= (float) ContaminationUtil.calculateRadiationMod(holder);

        if (HazardHelper.isHoldingReacher(holder)) {
            // With the balance flag, the dose is cut flatly to 1/49. Otherwise the dose follows
            // sqrt(r + 1/(r+2)^2) - 1/(r+2), which keeps 0 at 0 and grows roughly like a square
            // root. For example, r = 7 gives sqrt(7.0123) - 0.111, about 2.54.
            if (BalanceConfig.enable528) rad /= 49F;
            else rad = (float) Math.sqrt(rad + 1 / ((rad + 2) * (rad + 2))) - 1 / (rad + 2);
        }

        rad *= (float) RadiationConfig.hazardRate;

        // Inventory activation uses the same post-modifier rad, so armour and reacher reductions
        // also lower item activation.
        if (holder instanceof Player player) {
            NeutronExposureSpace.applyInventory(player, rad);
        }
        // The holder's protection is already in rad, so the dose bypasses it.
        NeutronExposureSpace.contaminate(holder, ContaminationUtil.ContaminationType.RAD_BYPASS, rad);
    }

    /**
     * Dropped item entities carrying this hazard have no effect.
     */
    public void updateEntity(ItemEntity entity, double level) {
    }

    public void addHazardInformation(Player player, List<Component> lines, double level, ItemStack stack, List<IHazardModifier> modifiers) {
        float mod = (float) IHazardModifier.evalAllModifiers(stack, player, level, modifiers);

        // Stacks whose modifiers bring the level near zero get no neutron tooltip at all.
        if (mod < 0.00001) return;
        if (!NeutronExposureSpace.enabled()) return;

        lines.add((Component.literal("[")
                .append(Component.translatable("trait.neutron"))
                .append("]")).withStyle(ChatFormatting.BLUE));
        // Rates are floored to three decimals, so 0.12345 shows as 0.123. The stack line
        // multiplies by the count before flooring.
        lines.add(Component.translatable("desc.ralvetix.neutron.rate",
                        Math.floor(mod * 1000) / 1000D)
                .withStyle(ChatFormatting.LIGHT_PURPLE));
        if (stack.getCount() > 1) {
            lines.add(Component.translatable("desc.ralvetix.neutron.stack_rate",
                            Math.floor(mod * 1000 * stack.getCount()) / 1000D)
                    .withStyle(ChatFormatting.LIGHT_PURPLE));
        }
    }
}
