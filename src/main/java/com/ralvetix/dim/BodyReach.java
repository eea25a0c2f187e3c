package com.ralvetix.dim;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/** Whether meteors and Bobmazon reach a dimension. */
public final class BodyReach {

    private BodyReach() {}

    /** Meteors strike Thatmo and every celestial body, but never orbit. */
    public static boolean meteorsStrike(ResourceKey<Level> dimension) {
        // Orbit is excluded first, since a body lookup on it could otherwise let meteors through.
        return dimension != SpaceDimensions.ORBIT
                && (dimension == SpaceDimensions.THATMO || CelestialBody.getBodyOrNull(dimension) != null);
    }

    /** The refusal for Bobmazon off the overworld, or null on the overworld. */
    public static @Nullable Component bobmazonRefusal(ResourceKey<Level> dimension) {
        // Every dimension except the overworld, including the nether and end, gets the refusal.
        return dimension == Level.OVERWORLD ? null : Component.translatable("chat.ralvetix.bobmazon.outOfRange");
    }
}
