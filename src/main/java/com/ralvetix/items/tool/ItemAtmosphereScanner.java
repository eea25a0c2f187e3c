/*
 * Reports the atmosphere at a player's position while the scanner sits in that player's inventory,
 * and does so on the server only. It reads the atmosphere from ChunkAtmosphereManager and sends
 * one formatted line per fluid whose pressure is above a small threshold. When no fluid qualifies,
 * it sends a single near-vacuum notice instead.
 */
package com.ralvetix.items.tool;

import com.hbm.backport.compat.ItemCompat;
import com.hbm.inventory.fluid.NTMFluidProperties;
import com.hbm.packet.PacketWire;
import com.hbm.packet.toclient.PlayerInformPayload;
import com.hbm.util.TickPhase;
import com.ralvetix.dim.trait.CBT_Atmosphere;
import com.ralvetix.handler.atmosphere.AtmosphereText;
import com.ralvetix.handler.atmosphere.ChunkAtmosphereManager;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public class ItemAtmosphereScanner extends ItemCompat {

    /**
     * Base id for the messages. Each fluid line adds its list index, so every fluid gets a
     * distinct id, and the vacuum notice reuses the base id.
     */
    public static final int INFO_ID = 0x3C9;
    /**
     * Passed unchanged with every message this item sends.
     */
    private static final int MILLIS = 4000;

    public ItemAtmosphereScanner(Properties props) {
        super(props);
    }

    @Override
    public void inventoryTick(ItemStack stack, ServerLevel level, Entity entity, @Nullable EquipmentSlot slot) {

        // Only players get reports, and only on ticks that TickPhase.every lets through with
        // interval 5.
        if(entity instanceof ServerPlayer serverPlayer && TickPhase.every(entity, 5)) {

            // A null atmosphere is handled like one with no fluids, so the player sees the vacuum
            // notice.
            CBT_Atmosphere atmosphere = ChunkAtmosphereManager.proxy.getAtmosphere(serverPlayer);

            boolean pressurized = false;
            if(atmosphere != null) {
                for(int i = 0; i < atmosphere.fluids.size(); i++) {
                    CBT_Atmosphere.FluidEntry entry = atmosphere.fluids.get(i);
                    // Pressures at or below 0.0001 atm are skipped. The %.4f format always shows
                    // four decimals, so a pressure of 1.0 prints as 1.0000atm.
                    if(entry.pressure > 0.0001D) {
                        String press = String.format(Locale.ROOT, "%.4f", AtmosphereText.roundDecimal(entry.pressure, 4));
                        Component component = NTMFluidProperties.getDisplayName(entry.fluid)
                                .copy()
                                .withStyle(ChatFormatting.AQUA)
                                .append(Component.literal(": " + press + "atm").withStyle(ChatFormatting.RESET));
                        PacketWire.sendTo(new PlayerInformPayload(component, (INFO_ID + i), MILLIS), serverPlayer);
                        pressurized = true;
                    }
                }
            }

            // Covers both a null atmosphere and one in which every fluid is at or below the
            // threshold.
            if(!pressurized) {
                Component vacuum = Component.translatable("desc.ralvetix.atmosphereScanner.nearVacuum")
                        .withStyle(ChatFormatting.YELLOW);
                PacketWire.sendTo(new PlayerInformPayload(vacuum, INFO_ID, MILLIS), serverPlayer);
            }
        }
    }
}
