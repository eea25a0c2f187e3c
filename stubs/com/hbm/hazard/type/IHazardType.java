// Stand-in for the base mod's com.hbm.hazard.type.IHazardType: only what ralvetix calls.
package com.hbm.hazard.type;

import com.hbm.hazard.modifier.IHazardModifier;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface IHazardType {
    void onUpdate(LivingEntity holder, double level, ItemStack stack);

    void updateEntity(ItemEntity entity, double level);

    void addHazardInformation(Player player, List<Component> lines, double level, ItemStack stack, List<IHazardModifier> modifiers);
}
