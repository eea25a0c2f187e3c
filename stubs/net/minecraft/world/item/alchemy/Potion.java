// Stand-in for the game's net.minecraft.world.item.alchemy.Potion: only what ralvetix calls.
package net.minecraft.world.item.alchemy;

import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.world.effect.MobEffectInstance;

public class Potion {
    @Nullable
    private final String name;
    /**
     * No getter reads these effects here, unlike the game's getEffects.
     */
    private final List<MobEffectInstance> effects;

    public Potion(@Nullable String name, MobEffectInstance... effects) {
        this.name = name;
        this.effects = List.of(effects);
    }
}
