/*
 * Adds tooltip lines naming the solar system bodies where an ore item spawns, but only while the
 * config flag is on. append looks the item up in an item-to-ore map, then picks one of four
 * layouts from how many bodies the ore's spawn set covers. The map is built on the first lookup
 * and then kept in a static field.
 */
package com.ralvetix.client;

import com.ralvetix.blocks.ore.CelestialOre;
import com.ralvetix.config.SpaceConfig;
import com.ralvetix.dim.SolarSystem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jspecify.annotations.Nullable;

/** Tooltip lines telling on which bodies an ore item spawns. */
public final class CelestialOreTooltip {

    private CelestialOreTooltip() {}

    /**
     * Null until ores() first runs, then filled once and never rebuilt.
     */
    private static @Nullable Map<Item, CelestialOre> ores;

    /**
     * @param lines the tooltip lines, appended to in place.
     */
    public static void append(ItemStack stack, List<Component> lines) {
        if (!SpaceConfig.showOreLocations) return;

        // Vanilla coal ore is handled before the map lookup and always lists only Kerbin.
        if (stack.is(Items.COAL_ORE)) {
            lines.add(Component.translatable("desc.ralvetix.ore.foundOn").withStyle(ChatFormatting.GOLD));
            lines.add(body(SolarSystem.Body.KERBIN, ChatFormatting.AQUA));
            return;
        }

        CelestialOre ore = ores().get(stack.getItem());
        if (ore == null) return;

        Set<SolarSystem.Body> on = ore.spawnsOn();
        int bodies = SolarSystem.Body.values().length;

        if (on.isEmpty()) {
            return;
        } else if (on.size() == bodies) {
            lines.add(Component.translatable("desc.ralvetix.ore.anywhere").withStyle(ChatFormatting.GOLD));
        } else if (on.size() == bodies - 1) {
            lines.add(Component.translatable("desc.ralvetix.ore.anywhereExcept").withStyle(ChatFormatting.GOLD));
            for (SolarSystem.Body body : SolarSystem.Body.values()) {
                if (on.contains(body)) continue;
                lines.add(body(body, ChatFormatting.RED));
            }
        } else {
            // Any other nonzero size lists each body in the set's own iteration order.
            lines.add(Component.translatable("desc.ralvetix.ore.foundOn").withStyle(ChatFormatting.GOLD));
            for (SolarSystem.Body body : on) {
                lines.add(body(body, ChatFormatting.AQUA));
            }
        }
    }

    private static Component body(SolarSystem.Body body, ChatFormatting colour) {
        // The body's name becomes a translation key under "body.", nested as the argument of the
        // line's own format key.
        return Component.translatable("desc.ralvetix.ore.body", Component.translatable("body." + body.name))
            .withStyle(colour);
    }

    /** Maps each ore item to the spec it came from. */
    private static Map<Item, CelestialOre> ores() {
        if (ores != null) return ores;
        Map<Item, CelestialOre> map = new HashMap<>();
        for (CelestialOre ore : CelestialOre.values()) {
            map.put(ore.host().asItem(), ore);
            for (SolarSystem.Body body : ore.bodies()) {
                // If two ores share an item, the one put last keeps it. The quartz entry below is
                // put after every loop, so it overrides any earlier entry for that item.
                map.put(ore.block(body).asItem(), ore);
            }
        }
        // Vanilla quartz, not ours.
        map.put(Items.NETHER_QUARTZ_ORE, CelestialOre.QUARTZ);
        ores = map;
        return map;
    }
}
