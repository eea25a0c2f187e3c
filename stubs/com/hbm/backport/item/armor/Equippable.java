// Stand-in for the base mod's com.hbm.backport.item.armor.Equippable: only what ralvetix calls.
package com.hbm.backport.item.armor;

import java.util.Optional;

import com.hbm.backport.item.food.ConsumableRegistry;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EquipmentSlot;

// The slot an item is worn in and the asset it is drawn with.
public record Equippable(EquipmentSlot slot, Optional<ResourceKey<EquipmentAsset>> assetId) {
    public static final DataComponentType<Equippable> TYPE = ConsumableRegistry.register("equippable");

    public static Builder builder(EquipmentSlot slot) {
        return new Builder(slot);
    }

    public static final class Builder {
        private final EquipmentSlot slot;
        private Optional<ResourceKey<EquipmentAsset>> assetId = Optional.empty();

        Builder(EquipmentSlot slot) {
            this.slot = slot;
        }

        public Builder setAsset(ResourceKey<EquipmentAsset> assetId) {
            this.assetId = Optional.of(assetId);
            return this;
        }

        public Equippable build() {
            return new Equippable(slot, assetId);
        }
    }
}
