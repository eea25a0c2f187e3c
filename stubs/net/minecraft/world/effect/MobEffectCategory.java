// Stand-in for the game's net.minecraft.world.effect.MobEffectCategory: only what ralvetix calls.
package net.minecraft.world.effect;

public enum MobEffectCategory {
    BENEFICIAL,
    HARMFUL,
    NEUTRAL
}
