package com.ralvetix.saveddata.satellites;

import com.hbm.backport.InteractionResult;
import com.hbm.saveddata.satellites.SatelliteType;
import com.ralvetix.items.ModDataComponentsSpace;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/** The satellite items' tooltips and their sneak-use, which opens the orbit settings */
public final class SatelliteItems {
	
	/** Opens the orbit settings screen for the local player; the client sets it. */
	public static Runnable openSettings = () -> { };
	
	/** Description key per satellite type: "desc.ralvetix.satellite." plus the key. */
	private static final Map<SatelliteType, String> DESCRIPTIONS = new IdentityHashMap<>();
	
	private SatelliteItems() { }
	
	/**
	 * Keyed by the identity of the type object. Registering the same type again replaces its key.
	 */
	public static void description(final SatelliteType type, final String key) {
		DESCRIPTIONS.put(type, key);
	}
	
	/** The type's description, then for space satellites the orbit the item will be launched into. */
	static void describe(final ItemStack stack, final Consumer<Component> adder) {
		final SatelliteType type = SatelliteType.fromStack(stack);
		// Stacks that are not satellites get no lines at all.
		if(type == null) return;
		final String key = DESCRIPTIONS.get(type);
		// A type without a registered key gets no description line, but a space type still lists
		// its orbit.
		if(key != null) adder.accept(Component.translatable("desc.ralvetix.satellite." + key).withStyle(ChatFormatting.GRAY));
		if(!SatellitesSpace.isSpace(type)) return;
		// Without a stored orbit, the type's default orbit is shown.
		final SatelliteOrbit orbit = stack.getOrDefault(ModDataComponentsSpace.SATELLITE_ORBIT.get(), SatellitesSpace.defaults(type));
		adder.accept(Component.translatable("desc.ralvetix.satellite.owner", orbit.owner()).withStyle(ChatFormatting.YELLOW));
		adder.accept(Component.translatable("desc.ralvetix.satellite.altitude", orbit.altitude()).withStyle(ChatFormatting.YELLOW));
		adder.accept(Component.translatable("desc.ralvetix.satellite.inclination", orbit.inclination()).withStyle(ChatFormatting.YELLOW));
		adder.accept(Component.translatable("desc.ralvetix.satellite.settings").withStyle(ChatFormatting.DARK_GRAY));
	}
	
	/**
	 * Sneak-using a space satellite in the main hand opens its settings; the settings payload
	 * reads the main hand. Anything else is left to the item's other uses.
	 */
	static @Nullable InteractionResult use(final Level level, final Player player, final InteractionHand hand) {
		// When the player is not sneaking or uses the off hand, this returns null, so the item's
		// other uses run. Only the main hand counts because the settings payload reads the main
		// hand.
		if(!player.isShiftKeyDown() || hand != InteractionHand.MAIN_HAND) return null;
		final SatelliteType type = SatelliteType.fromStack(player.getItemInHand(hand));
		if(type == null || !SatellitesSpace.isSpace(type)) return null;
		// Only the client opens the screen, through the hook the client sets. Both sides return
		// SUCCESS, so no other use runs.
		if(level.isClientSide()) openSettings.run();
		return InteractionResult.SUCCESS;
	}
}
