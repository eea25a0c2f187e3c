// Stand-in for the loader's net.neoforged.neoforge.client.gui.VanillaGuiLayers: only what ralvetix calls.
package net.neoforged.neoforge.client.gui;

import net.minecraft.resources.ResourceLocation;

public final class VanillaGuiLayers {
    public static final ResourceLocation PLAYER_HEALTH = ResourceLocation.withDefaultNamespace("player_health");
    public static final ResourceLocation AIR_LEVEL = ResourceLocation.withDefaultNamespace("air_level");
    public static final ResourceLocation CHAT = ResourceLocation.withDefaultNamespace("chat");
}
