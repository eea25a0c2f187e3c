// Stand-in for the game's net.minecraft.world.damagesource.DamageType: only what ralvetix calls.
package net.minecraft.world.damagesource;

public record DamageType(String msgId, float exhaustion) {
}
