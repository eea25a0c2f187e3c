// Stand-in for the base mod's com.hbm.api.entity.LivingHooks: only what ralvetix calls.
package com.hbm.api.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import com.hbm.handler.ArmorModHandler;
import com.hbm.items.armor.ItemArmorMod;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

// Hooks run on every living entity tick; the living entity calls tick(this) from its own tick.
public final class LivingHooks {
    private static final List<Consumer<LivingEntity>> TICK = new ArrayList<>();

    private LivingHooks() {}

    public static void onTick(Consumer<LivingEntity> hook) {
        TICK.add(hook);
    }

    public static void tick(LivingEntity entity) {
        for (Consumer<LivingEntity> hook : TICK) hook.accept(entity);
        // the base mod's own living tick: on the client, the mods fitted to worn armor that tick there
        if (!entity.level().isClientSide()) return;
        for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            ItemStack armor = entity.getItemBySlot(slot);
            if (!ArmorModHandler.isArmor(armor)) continue;
            for (ItemStack mod : ArmorModHandler.pryMods(armor))
                if (mod.getItem() instanceof ItemArmorMod armorMod && armorMod.ticksClient()) armorMod.modUpdateClient(entity, armor);
        }
    }
}
