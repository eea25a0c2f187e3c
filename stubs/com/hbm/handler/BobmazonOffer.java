// Stand-in for the base mod's com.hbm.handler.BobmazonOffer: only what ralvetix calls.
package com.hbm.handler;

import net.minecraft.world.item.ItemStack;

public record BobmazonOffer(ItemStack offer, BobmazonRequirement requirement, int cost) {}
