// Stand-in for the game's net.minecraft.world.item.alchemy.Potions: only what ralvetix calls.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Holder;

public class Potions {
    /**
     * Unregistered here; the game's is a registry reference.
     */
    public static final Holder<Potion> WATER = Holder.direct(new Potion("water"));
}
