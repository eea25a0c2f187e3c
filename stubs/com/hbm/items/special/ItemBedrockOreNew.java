// Stand-in for the base mod's com.hbm.items.special.ItemBedrockOreNew: only what ralvetix calls.
package com.hbm.items.special;

import com.hbm.inventory.material.Mats;
import com.hbm.inventory.material.NTMMaterial;
import com.hbm.items.ModDataComponents;
import com.hbm.items.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemBedrockOreNew extends Item {
    public ItemBedrockOreNew(Item.Properties properties) {
        super(properties);
    }

    public static BedrockOreOutput o(NTMMaterial mat, int amount) {
        return new BedrockOreOutput(mat, amount);
    }

    public static ItemStack make(BedrockOreGrade grade, BedrockOreKind kind) {
        ItemStack stack = new ItemStack(ModItems.BEDROCK_ORE_NEW.get());
        stack.set(ModDataComponents.BEDROCK_ORE.get(), grade.name() + ":" + kind.id());
        return stack;
    }

    public static class BedrockOreOutput {
        public final NTMMaterial mat;
        public final int amount;

        public BedrockOreOutput(NTMMaterial mat, int amount) {
            this.mat = mat;
            this.amount = amount;
        }
    }

    public enum BedrockOreGrade {
        BASE,
        BASE_ROASTED,
        PRIMARY,
        SULFURIC_BYPRODUCT,
        SOLVENT_BYPRODUCT,
        RAD_BYPRODUCT
    }

    public enum BedrockOreType implements BedrockOreKind {
        LIGHT_METAL("light", o(Mats.MAT_IRON, 9)),
        HEAVY_METAL("heavy", o(Mats.MAT_TUNGSTEN, 9)),
        RARE_EARTH("rare", o(Mats.MAT_COBALT, 9)),
        ACTINIDE("actinide", o(Mats.MAT_URANIUM, 9)),
        NON_METAL("nonmetal", o(Mats.MAT_SULFUR, 9)),
        CRYSTALLINE("crystal", o(Mats.MAT_REDSTONE, 9));

        public static final BedrockOreType[] VALUES = values();
        public static final List<BedrockOreKind> KINDS = new ArrayList<>(List.of(VALUES));

        public final String suffix;
        public final BedrockOreOutput primary;

        BedrockOreType(String suffix, BedrockOreOutput primary) {
            this.suffix = suffix;
            this.primary = primary;
        }

        @Override
        public String id() {
            return suffix;
        }

        @Override
        public String suffix() {
            return suffix;
        }

        @Override
        public int light() {
            return primary.mat.solidColorLight;
        }

        @Override
        public int dark() {
            return primary.mat.solidColorDark;
        }

        @Override
        public ResourceLocation channel() {
            return ResourceLocation.fromNamespaceAndPath("hbm", "bedrock_ore/" + name().toLowerCase(Locale.ROOT));
        }
    }
}
