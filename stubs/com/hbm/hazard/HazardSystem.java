// Stand-in for the base mod's com.hbm.hazard.HazardSystem: only what ralvetix calls.
package com.hbm.hazard;

import com.hbm.hazard.transformer.HazardTransformerRadiationNBT;
import com.hbm.hazard.transformer.IHazardTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class HazardSystem {
    private static final Map<Item, HazardData> ITEMS = new HashMap<>();
    private static final List<IHazardTransformer> TRANSFORMERS = new ArrayList<>(List.of(new HazardTransformerRadiationNBT()));
    private static final List<Runnable> ADDONS = new ArrayList<>();
    private static boolean initialised;

    private HazardSystem() {}

    public static void register(Item item, HazardData data) {
        ITEMS.put(item, data);
    }

    public static void addTransformer(IHazardTransformer transformer) {
        TRANSFORMERS.add(transformer);
    }

    public static void addon(Runnable registration) {
        if (initialised) registration.run();
        else ADDONS.add(registration);
    }

    public static void init() {
        initialised = true;
        ADDONS.forEach(Runnable::run);
        ADDONS.clear();
    }

    public static List<HazardEntry> getHazardsFromStack(ItemStack stack) {
        // the hazard table is filled on first use, once the items are registered
        if (!initialised) init();
        List<HazardEntry> entries = new ArrayList<>();
        if (stack.isEmpty()) return entries;
        HazardData data = ITEMS.get(stack.getItem());
        if (data != null) entries.addAll(data.entries);
        for (IHazardTransformer transformer : TRANSFORMERS)
            if (transformer.appliesTo(stack)) transformer.transform(stack, entries);
        return entries;
    }

    private static final class PlayerHazardData {
        private float neutronActivation;

        private void applyNeutronActivation(float contamination) {
            neutronActivation += contamination;
        }
    }
}
