// Stand-in for the game's net.minecraft.world.inventory.ClickType: only what ralvetix calls.
package net.minecraft.world.inventory;

public enum ClickType {
    PICKUP,
    QUICK_MOVE
}
