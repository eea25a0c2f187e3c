// Stand-in for the base mod's com.hbm.hazard.HazardRegistry: only what ralvetix calls.
package com.hbm.hazard;

import com.hbm.hazard.modifier.IHazardModifier;
import com.hbm.hazard.type.IHazardType;
import com.hbm.util.ContaminationUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class HazardRegistry {
    private static final Map<ResourceLocation, IHazardType> TYPES = new HashMap<>();

    public static final IHazardType RADIATION = registerType(ResourceLocation.fromNamespaceAndPath("hbm", "radiation"), new IHazardType() {
        @Override
        public void onUpdate(LivingEntity holder, double level, ItemStack stack) {
            // Unlike the base mod, this stub skips the reduction for a holder carrying a reacher.
            ContaminationUtil.contaminate(holder, ContaminationUtil.HazardType.RADIATION, ContaminationUtil.ContaminationType.CREATIVE,
                    level * stack.getCount() / 20D);
        }

        @Override
        public void updateEntity(ItemEntity entity, double level) {}

        @Override
        public void addHazardInformation(Player player, List<Component> lines, double level, ItemStack stack, List<IHazardModifier> modifiers) {
            lines.add(Component.translatable("trait.radioactive"));
        }
    });
    public static final IHazardType HOT = registerType(ResourceLocation.fromNamespaceAndPath("hbm", "hot"), new IHazardType() {
        @Override
        public void onUpdate(LivingEntity holder, double level, ItemStack stack) {
            // This stub ignores wetness and reachers, which spare the holder in the base mod.
            if (level > 0) holder.setRemainingFireTicks((int) (level * 20));
        }

        @Override
        public void updateEntity(ItemEntity entity, double level) {}

        @Override
        public void addHazardInformation(Player player, List<Component> lines, double level, ItemStack stack, List<IHazardModifier> modifiers) {
            lines.add(Component.translatable("trait.hot"));
        }
    });

    private HazardRegistry() {}

    public static IHazardType registerType(ResourceLocation id, IHazardType type) {
        TYPES.put(id, type);
        return type;
    }
}
