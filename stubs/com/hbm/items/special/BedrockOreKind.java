// Stand-in for the base mod's com.hbm.items.special.BedrockOreKind: only what ralvetix calls.
package com.hbm.items.special;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public interface BedrockOreKind {
    String id();

    String suffix();

    default Component typeName() {
        return Component.translatable("item.hbm.bedrock_ore.type." + suffix());
    }

    int light();

    int dark();

    ResourceLocation channel();

    default Component nameSuffix() {
        return Component.empty();
    }

    default void appendHoverText(ItemBedrockOreNew.BedrockOreGrade grade, Consumer<Component> adder) {}
}
