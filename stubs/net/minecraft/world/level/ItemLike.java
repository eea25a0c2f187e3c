// Stand-in for the game's net.minecraft.world.level.ItemLike: only what ralvetix calls.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item asItem();
}
