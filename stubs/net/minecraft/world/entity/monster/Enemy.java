// Stand-in for the game's net.minecraft.world.entity.monster.Enemy: only what ralvetix calls.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
