package com.ralvetix.extprop;

import com.hbm.platform.NeoForgeAttachments;
import com.ralvetix.potion.HbmPotionSpace;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.attachment.AttachmentType;

/**
 * Per-player attachments: nitan doses with their banked absorption health, and the warped flag.
 */
public final class SpacePlayerProps {

    /** Number of nitan doses taken and the absorption health they banked. */
    private static final class Nitan {
        int count;
        float health;

        Nitan(int count, float health) {
            this.count = count;
            this.health = health;
        }
    }

    /**
     * Both fields default to zero when absent; banked health is held to zero or above when read
     * back.
     */
    private static final MapCodec<Nitan> NITAN_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.INT.optionalFieldOf("nitan", 0).forGetter(held -> held.count),
            Codec.floatRange(0.0F, Float.MAX_VALUE).optionalFieldOf("nitan_health", 0.0F).forGetter(held -> held.health))
            .apply(instance, Nitan::new));

    private static Supplier<AttachmentType<Nitan>> nitan;

    /** Whether this player has warped. */
    private static final class Warped {
        boolean done;

        Warped(boolean done) {
            this.done = done;
        }
    }

    private static final MapCodec<Warped> WARPED_CODEC = Codec.BOOL.optionalFieldOf("hasWarped", false)
            .xmap(Warped::new, held -> held.done);

    private static Supplier<AttachmentType<Warped>> warped;

    private SpacePlayerProps() {
    }

    /** Registers both attachment types; must run before any of the accessors below. */
    public static void register() {
        // The final true argument is passed for both types alike.
        nitan = NeoForgeAttachments.register(
                ResourceLocation.fromNamespaceAndPath("ralvetix", "nitan"),
                () -> new Nitan(0, 0.0F), NITAN_CODEC, true);
        warped = NeoForgeAttachments.register(
                ResourceLocation.fromNamespaceAndPath("ralvetix", "has_warped"),
                () -> new Warped(false), WARPED_CODEC, true);
    }

    public static int getNitanCount(Player player) {
        // Reads without creating the attachment, so players who never took nitan report zero.
        Nitan held = player.getExistingDataOrNull(nitan.get());
        return held == null ? 0 : held.count;
    }

    public static void setNitanCount(Player player, int count) {
        // getData creates the attachment on first write.
        Nitan held = player.getData(nitan.get());
        held.count = count;
    }

    /** Counts one dose and banks 10 points of absorption health. */
    public static void addNitanDose(Player player) {
        Nitan held = player.getData(nitan.get());
        held.count++;
        // Health banks even without the effect active, but absorbNitan drops it on the next hit
        // unless the effect is present.
        held.health += 10.0F;
    }

    /** Banked absorption health, zero if the player has none. */
    public static float getNitanHealth(Player player) {
        Nitan held = player.getExistingDataOrNull(nitan.get());
        return held == null ? 0.0F : held.health;
    }

    /** Clears the banked health; the dose count is kept. */
    public static void clearNitanHealth(Player player) {
        Nitan held = player.getExistingDataOrNull(nitan.get());
        if (held != null) held.health = 0.0F;
    }

    /**
     * Spends banked health against {@code amount} and returns the damage left over. Without the nitan
     * effect the banked health is dropped and the full amount passes through.
     */
    public static float absorbNitan(Player player, float amount) {
        Nitan held = player.getExistingDataOrNull(nitan.get());
        if (held == null) return amount;
        // Without the effect the bank is wiped, so stored health cannot carry over to a later
        // dose.
        if (!player.hasEffect(BuiltInRegistries.MOB_EFFECT.wrapAsHolder(HbmPotionSpace.NITAN.get()))) {
            held.health = 0.0F;
            return amount;
        }
        // Negative damage is treated as zero, so healing amounts never add to the bank; with 15
        // banked and 10 incoming, 10 is consumed and 0 returned.
        float consumed = Math.min(held.health, Math.max(amount, 0.0F));
        held.health -= consumed;
        return amount - consumed;
    }

    public static boolean hasWarped(Player player) {
        Warped held = player.getExistingDataOrNull(warped.get());
        return held != null && held.done;
    }

    public static void setWarped(Player player, boolean done) {
        Warped held = player.getData(warped.get());
        held.done = done;
    }
}
