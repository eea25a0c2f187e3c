// Stand-in for the base mod's com.hbm.items.machine.EnumWavelengths: only what ralvetix calls.
package com.hbm.items.machine;

import com.hbm.handler.TypeOrder;

import net.minecraft.ChatFormatting;

public final class EnumWavelengths {
    public static final EnumWavelengths UV = new EnumWavelengths("UV", "wavelengths.name.uv", "wavelengths.waveRange.uv", 0x8f00ff, 0x8f00ff, ChatFormatting.LIGHT_PURPLE);
    public static final TypeOrder<EnumWavelengths> REGISTRY = new TypeOrder<>(UV);

    public final String name, nameKey, rangeKey;
    public final int guiColor, renderedBeamColor;
    public final ChatFormatting textColor;

    public EnumWavelengths(String name, String nameKey, String rangeKey, int guiColor, int renderedBeamColor, ChatFormatting textColor) {
        this.name = name;
        this.nameKey = nameKey;
        this.rangeKey = rangeKey;
        this.guiColor = guiColor;
        this.renderedBeamColor = renderedBeamColor;
        this.textColor = textColor;
    }
}
