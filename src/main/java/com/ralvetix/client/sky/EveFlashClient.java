package com.ralvetix.client.sky;

import com.ralvetix.dim.WorldProviderCelestial;
import com.ralvetix.dim.eve.WorldProviderEve;
import com.ralvetix.sound.BodySoundsSpace;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;

import org.jspecify.annotations.Nullable;

/** Plays a rumble on the client when one of Eve's lightning flashes begins. */
public final class EveFlashClient {

    private static @Nullable ClientLevel level;
    /** The flash strength last tick, to catch a rising edge into the flash. */
    private static float lastFlash;

    private EveFlashClient() {}

    static void tick(Minecraft mc) {
        var current = mc.level;
        if (current != level) {
            level = current;
            // Reset on a level change so a flash already in progress in the new level still counts
            // as a rising edge.
            lastFlash = 0;
        }
        if (current == null || mc.player == null) return;

        var provider = WorldProviderCelestial.of(current);
        if (!(provider instanceof WorldProviderEve eve)) return;
        float flash = WorldProviderEve.flash(eve.body(), current.getGameTime());

        // Rumble only when the flash turns on.
        if (lastFlash <= 0.01f && flash > 0.01f) {
            mc.player.playSound(BodySoundsSpace.MISC_RUMBLE.get(), 10.0F, 1.0F);
        }
        // Updated every tick on Eve, including while no flash is active.
        lastFlash = flash;
    }
}
