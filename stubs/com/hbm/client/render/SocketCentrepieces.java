// Stand-in for the base mod's com.hbm.client.render.SocketCentrepieces: only what ralvetix calls.
package com.hbm.client.render;

import com.hbm.render.loader.HFRWavefrontObject;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import org.jetbrains.annotations.Nullable;

// What an armour socket shows for the core item placed in it.
public final class SocketCentrepieces {
    private static final Map<Item, Centrepiece> CENTREPIECES = new HashMap<>();

    private SocketCentrepieces() {
    }

    public static void register(Item item, Centrepiece centrepiece) {
        CENTREPIECES.put(item, centrepiece);
    }

    public static @Nullable Centrepiece get(Item item) {
        return CENTREPIECES.get(item);
    }

    public record Centrepiece(Supplier<HFRWavefrontObject> mesh, String group, ResourceLocation texture, float scale, float offset) {
    }
}
