// Stand-in for the game's net.minecraft.world.item.JukeboxPlayable: only what ralvetix calls.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceKey;

public record JukeboxPlayable(ResourceKey<JukeboxSong> song, boolean showInTooltip) {
}
