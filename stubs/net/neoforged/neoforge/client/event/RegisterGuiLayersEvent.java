// Stand-in for the loader's net.neoforged.neoforge.client.event.RegisterGuiLayersEvent: only what ralvetix calls.
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterGuiLayersEvent extends Event implements IModBusEvent {
    // the layers in drawing order, each placed next to the layer it names
    public final List<ResourceLocation> order = new ArrayList<>(List.of(VanillaGuiLayers.PLAYER_HEALTH, VanillaGuiLayers.AIR_LEVEL, VanillaGuiLayers.CHAT));
    public final Map<ResourceLocation, LayeredDraw.Layer> layers = new LinkedHashMap<>();

    /**
     * The order starts with just three vanilla layers; an unknown other gives -1 + 1 = 0 here,
     * placing the layer first.
     */
    public void registerAbove(ResourceLocation other, ResourceLocation id, LayeredDraw.Layer layer) {
        order.add(order.indexOf(other) + 1, id);
        layers.put(id, layer);
    }

    public void registerBelow(ResourceLocation other, ResourceLocation id, LayeredDraw.Layer layer) {
        order.add(Math.max(order.indexOf(other), 0), id);
        layers.put(id, layer);
    }
}
