package com.ralvetix.handler;

import java.util.function.Consumer;

import net.minecraft.world.entity.player.Player;

public final class PlayerAuras {

	/**
	 * Never set in the code shown; tick throws on the client until something assigns it.
	 */
	public static Consumer<Player> CLIENT_START;

	private PlayerAuras() {}

	/**
	 * Runs the {@link #CLIENT_START} hook for {@code player} when it ticks on the client side.
	 */
	public static void tick(Player player) {
		// Runs on client levels only; server ticks skip the hook.
		if (player.level().isClientSide()) CLIENT_START.accept(player);
	}
}
