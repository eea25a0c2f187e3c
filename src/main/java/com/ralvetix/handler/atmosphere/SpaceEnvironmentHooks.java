/*
 * Registers the space content with the base game's extension points from one static install call:
 * tooltip lines for armor and inserts, a condition for infinite fluid containers, and extra ground
 * blocks for the pump. Armor gets either a breathing line or a sealing line, and inserts get a
 * corrosion-protection line. The condition object ties the infinite water containers to the
 * groundwater of the level they are in.
 */
package com.ralvetix.handler.atmosphere;

import com.hbm.blockentity.machine.BlockEntityMachinePumpBase;
import com.hbm.items.armor.ItemModInsert;
import com.hbm.items.armor.ModArmorItem;
import com.hbm.items.machine.ItemFluidContainerInfinite;
import com.hbm.lib.Library;
import com.ralvetix.blocks.FloraBlocksSpace;
import com.ralvetix.blocks.ModBlocksSpace;
import com.ralvetix.blocks.TerrainBlocksSpace;
import com.ralvetix.items.armor.ArmorUtilSpace;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Installs the space content into the base game's extension seams.
 */
final class SpaceEnvironmentHooks {

    private SpaceEnvironmentHooks() {}

    /**
     * Each install call registers under the "ralvetix" key with the base game's seams.
     */
    static void install() {
        // Worn-armor lines: breathing suits and sealable armor.
        ModArmorItem.EXTRA_LINES.install("ralvetix", SpaceEnvironmentHooks::armorLines);

        // Insert lines: corrosion protection.
        ItemModInsert.EXTRA_LINES.install("ralvetix", SpaceEnvironmentHooks::insertLines);

        // Infinite-fluid containers: water bound to the groundwater table.
        ItemFluidContainerInfinite.CONDITION.install("ralvetix", new WaterTableCondition());

        // Pump ground: terrain blocks the groundwater pump accepts.
        BlockEntityMachinePumpBase.addGround(() -> TerrainBlocksSpace.EVE_SILT.get());
        BlockEntityMachinePumpBase.addGround(() -> TerrainBlocksSpace.EVE_ROCK.get());
        BlockEntityMachinePumpBase.addGround(() -> TerrainBlocksSpace.IKE_REGOLITH.get());
        BlockEntityMachinePumpBase.addGround(() -> ModBlocksSpace.IKE_STONE.get());
        BlockEntityMachinePumpBase.addGround(() -> ModBlocksSpace.DUNA_SANDS.get());
        // Each ground is passed as a supplier, so none of these .get() calls runs at install time;
        // this one resolves its block by id through the block registry instead of through a held
        // entry.
        BlockEntityMachinePumpBase.addGround(() ->
                BuiltInRegistries.BLOCK.get(
                        Library.id("moon_turf")));
        BlockEntityMachinePumpBase.addGround(() -> TerrainBlocksSpace.LAYTHE_SILT.get());
        BlockEntityMachinePumpBase.addGround(() -> ModBlocksSpace.MOHO_REGOLITH.get());
        BlockEntityMachinePumpBase.addGround(() -> ModBlocksSpace.MINMUS_SMOOTH.get());
        BlockEntityMachinePumpBase.addGround(() -> TerrainBlocksSpace.VINYL_SAND.get());
        BlockEntityMachinePumpBase.addGround(() -> TerrainBlocksSpace.RUBBER_SILT.get());
        BlockEntityMachinePumpBase.addGround(() -> FloraBlocksSpace.RUBBER_GRASS.get());
    }

    private static void armorLines(ItemStack stack, Consumer<Component> add) {
        // The DNS suit shows the breathing line and never the sealing line, even if it could seal;
        // other stacks that can seal show the sealing line instead.
        if (stack.getItem() instanceof ModArmorItem armor && armor.suit() == ModArmorItem.Suit.DNS)
            add.accept(Component.translatable("armor.canBreathe").withStyle(ChatFormatting.BLUE));
        else if (ArmorUtilSpace.canSeal(stack))
            add.accept(Component.translatable("armor.canSeal").withStyle(ChatFormatting.BLUE));
    }

    private static void insertLines(ItemStack stack, Consumer<Component> add) {
        // Stacks without corrosion protection add no line.
        if (ArmorUtilSpace.isCorrosionProtection(stack))
            add.accept(Component.translatable("desc.ralvetix.insert.corrosionProtection").withStyle(ChatFormatting.GOLD));
    }
}
