/*
 * An armor modification item that adds red tooltip lines and, through collectModifiers, raises the
 * wearer's movement speed by half. It builds on ItemModCloud and overrides only the tooltip text
 * and the attribute modifier it reports.
 */
package com.ralvetix.items.armor;

import com.hbm.items.armor.ItemModCloud;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemModV1 extends ItemModCloud {

    /**
     * Used as an ADD_MULTIPLIED_TOTAL amount, so final speed is multiplied by 1 + 0.5; a speed of
     * 0.1 becomes 0.15.
     */
    private static final double SPEED = 0.5;

    public ItemModV1(Item.Properties properties) {
        super(properties);
    }

    @Override
    protected void addSpecificTooltip(ItemStack stack, Consumer<Component> adder) {
        adder.accept(Component.translatable("desc.ralvetix.armorMod.v1").withStyle(ChatFormatting.RED));
    }

    @Override
    public void addDescription(List<Component> tooltip, ItemStack stack, ItemStack armor) {
        // The stack's hover name fills the translation's argument.
        tooltip.add(Component.translatable("desc.ralvetix.armorMod.v1.installed", stack.getHoverName()).withStyle(ChatFormatting.RED));
    }

    @Override
    public void collectModifiers(EquipmentSlot slot, ResourceLocation id, BiConsumer<Holder<Attribute>, AttributeModifier> adder) {
        // Total-multiplied modifiers apply after additive ones, so the boost scales the already
        // summed speed.
        adder.accept(Attributes.MOVEMENT_SPEED, new AttributeModifier(SPEED_ID, SPEED, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
    }
}
