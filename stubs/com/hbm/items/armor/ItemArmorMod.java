// Stand-in for the base mod's com.hbm.items.armor.ItemArmorMod: only what ralvetix calls.
package com.hbm.items.armor;

import com.hbm.backport.TooltipDisplay;
import com.hbm.backport.compat.ItemCompat;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public abstract class ItemArmorMod extends ItemCompat {
    public final int type;
    public final boolean helmet, chestplate, leggings, boots;

    protected ItemArmorMod(Item.Properties properties, int type, boolean helmet, boolean chestplate, boolean leggings, boolean boots) {
        super(properties);
        this.type = type;
        this.helmet = helmet;
        this.chestplate = chestplate;
        this.leggings = leggings;
        this.boots = boots;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display, Consumer<Component> adder, TooltipFlag flag) {
        addSpecificTooltip(stack, adder);
    }

    protected void addSpecificTooltip(ItemStack stack, Consumer<Component> adder) {}

    public void addDescription(List<Component> tooltip, ItemStack stack, ItemStack armor) {
        tooltip.add(stack.getHoverName());
    }

    public boolean ticksClient() {
        return false;
    }

    public void modUpdate(LivingEntity entity, ItemStack armor) {}

    public void modUpdateClient(LivingEntity entity, ItemStack armor) {}

    public void collectModifiers(EquipmentSlot slot, ResourceLocation id, BiConsumer<Holder<Attribute>, AttributeModifier> adder) {}
}
