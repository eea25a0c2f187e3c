// Stand-in for the base mod's com.hbm.items.weapon.ItemCustomMissilePart: only what ralvetix calls.
package com.hbm.items.weapon;

import com.hbm.client.ClientEffects;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

import org.jspecify.annotations.Nullable;

public class ItemCustomMissilePart extends Item {
    public PartType type = PartType.FUSELAGE;
    public PartSize top = PartSize.NONE;
    public PartSize bottom = PartSize.NONE;
    public Object[] attributes = new Object[0];
    public float health = 10F;
    public float height;
    public float guiHeight;
    public @Nullable ResourceLocation mesh;
    public @Nullable ResourceLocation skin;

    public ItemCustomMissilePart(Item.Properties properties) {
        super(properties);
    }

    public ItemCustomMissilePart makeWarhead(WarheadType warhead, float punch, float weight, PartSize size) {
        type = PartType.WARHEAD;
        top = PartSize.NONE;
        bottom = size;
        attributes = new Object[] {warhead, punch, weight};
        return this;
    }

    public ItemCustomMissilePart makeFuselage(FuelType fuel, float amount, PartSize top, PartSize bottom) {
        type = PartType.FUSELAGE;
        this.top = top;
        this.bottom = bottom;
        attributes = new Object[] {fuel, amount};
        return this;
    }

    public ItemCustomMissilePart makeStability(float inaccuracy, PartSize size) {
        type = PartType.FINS;
        top = size;
        bottom = size;
        attributes = new Object[] {inaccuracy};
        return this;
    }

    public ItemCustomMissilePart makeThruster(FuelType fuel, float consumption, float lift, PartSize size) {
        type = PartType.THRUSTER;
        top = size;
        bottom = PartSize.NONE;
        attributes = new Object[] {fuel, consumption, lift};
        return this;
    }

    public ItemCustomMissilePart setHealth(float health) {
        this.health = health;
        return this;
    }

    public ItemCustomMissilePart setAssembly(float height, float guiHeight, ResourceLocation mesh, ResourceLocation skin) {
        this.height = height;
        this.guiHeight = guiHeight;
        this.mesh = mesh;
        this.skin = skin;
        return this;
    }

    public @Nullable WarheadType warheadType() {
        return type == PartType.WARHEAD ? (WarheadType) attributes[0] : null;
    }

    public @Nullable FuelType fuelType() {
        return type == PartType.FUSELAGE || type == PartType.THRUSTER ? (FuelType) attributes[0] : null;
    }

    public float fuelAmount() {
        return type == PartType.FUSELAGE ? (Float) attributes[1] : 0F;
    }

    public enum PartType {
        WARHEAD,
        FUSELAGE,
        FINS,
        THRUSTER
    }

    public static final class PartSize {
        private static final Map<String, PartSize> BY_NAME = new LinkedHashMap<>();
        public static final PartSize NONE = register("NONE", () -> Component.translatable("item.hbm.missile.part.size.none"));
        public static final PartSize SIZE_10 = register("SIZE_10", () -> Component.literal("1.0m"));
        public static final PartSize SIZE_15 = register("SIZE_15", () -> Component.literal("1.5m"));
        public static final PartSize SIZE_20 = register("SIZE_20", () -> Component.literal("2.0m"));

        public final String name;

        private PartSize(String name) {
            this.name = name;
        }

        public static PartSize register(String name, Supplier<Component> label) {
            return BY_NAME.computeIfAbsent(name, PartSize::new);
        }
    }

    public static final class WarheadType {
        public final String name;

        public WarheadType(String name, Supplier<Component> label) {
            this.name = name;
        }
    }

    public static final class FuelType {
        public static final FuelType KEROSENE = new FuelType("KEROSENE", "item.hbm.custom_missile_part.fuel.kerosene", ChatFormatting.LIGHT_PURPLE, null);
        public static final FuelType SOLID = new FuelType("SOLID", "item.hbm.custom_missile_part.fuel.solid", ChatFormatting.GOLD, null);
        public static final FuelType HYDROGEN = new FuelType("HYDROGEN", "item.hbm.custom_missile_part.fuel.hydrogen", ChatFormatting.DARK_AQUA, null);
        public static final FuelType XENON = new FuelType("XENON", "item.hbm.custom_missile_part.fuel.xenon", ChatFormatting.DARK_PURPLE, null);
        public static final FuelType BALEFIRE = new FuelType("BALEFIRE", "item.hbm.custom_missile_part.fuel.balefire", ChatFormatting.GREEN, null);

        public final String name;
        public final String key;
        public final ChatFormatting color;
        public final ClientEffects.@Nullable Contrail contrail;

        public FuelType(String name, String key, ChatFormatting color, ClientEffects.@Nullable Contrail contrail) {
            this.name = name;
            this.key = key;
            this.color = color;
            this.contrail = contrail;
        }
    }
}
