// Stand-in for the game's net.minecraft.client.gui.screens.inventory.MenuAccess: only what ralvetix calls.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.world.inventory.AbstractContainerMenu;

/**
 * Declares no getMenu, unlike the game's interface.
 */
public interface MenuAccess<T extends AbstractContainerMenu> {
}
