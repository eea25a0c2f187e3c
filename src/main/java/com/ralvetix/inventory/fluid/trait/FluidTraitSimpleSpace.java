/*
 * Holds two fluid traits that carry no data; each is a singleton whose only behaviour is adding a
 * coloured, bracketed label to a fluid's info lines.
 */
package com.ralvetix.inventory.fluid.trait;

import com.hbm.inventory.fluid.trait.FluidTrait;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

/**
 * Flag traits without data; each has one shared INSTANCE, registered by FluidTraitsSpace.
 */
public final class FluidTraitSimpleSpace {

    private FluidTraitSimpleSpace() { }

    public static final class FT_ULTRAKILL extends FluidTrait {
        public static final FT_ULTRAKILL INSTANCE = new FT_ULTRAKILL();

        /**
         * The constructor is private, so INSTANCE stays the only object of the trait, which has no
         * state of its own.
         */
        private FT_ULTRAKILL() { }

        @Override
        public void addInfo(List<Component> info) {
            // Builds "[" plus the translated trait name plus "]" as one component, so the dark red
            // style covers the brackets as well.
            info.add(Component.literal("[").append(Component.translatable("hbmfluid.trait.uk")).append("]").withStyle(ChatFormatting.DARK_RED));
        }
    }

    public static final class FT_EXPLOSIVE extends FluidTrait {
        public static final FT_EXPLOSIVE INSTANCE = new FT_EXPLOSIVE();

        private FT_EXPLOSIVE() { }

        @Override
        public void addInfo(List<Component> info) {
            info.add(Component.literal("[").append(Component.translatable("hbmfluid.trait.explosive")).append("]").withStyle(ChatFormatting.RED));
        }
    }
}
