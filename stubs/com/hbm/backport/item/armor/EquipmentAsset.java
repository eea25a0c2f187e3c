// Stand-in for the base mod's com.hbm.backport.item.armor.EquipmentAsset: only what ralvetix calls.
package com.hbm.backport.item.armor;

public interface EquipmentAsset {}
