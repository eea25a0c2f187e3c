// Stand-in for the base mod's com.hbm.backport.item.food.UseRemainder: only what ralvetix calls.
package com.hbm.backport.item.food;

import net.minecraft.world.item.Item;

// The item a consumed stack turns into.
public record UseRemainder(Item convertInto) {}
