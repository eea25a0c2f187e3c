/*
 * Holds fixed flame colors for missile contrails, and contrail maps a contrail key string to one
 * of them; plain "missileContrail" falls back to the shared RocketFlameColor.FLAME.
 */
package com.ralvetix.particle;

import com.hbm.particle.RocketFlameColor;

public final class RocketFlamesSpace {
	
	public static final RocketFlameColor BALEFIRE = new RocketFlameColor(0.0F, 1.0F, 0.0F, false, false, false, 240);
	public static final RocketFlameColor FUSION = new RocketFlameColor(1.0F, 1.0F, 1.0F, false, false, true, 240);
	public static final RocketFlameColor MUD = new RocketFlameColor(1.0F, 1.0F, 0.0F, false, false, false, 20);
	public static final RocketFlameColor SCHRABIDIUM = new RocketFlameColor(1.0F, 1.0F, 1.0F, true, false, false, 240);
	public static final RocketFlameColor URANIUM_PLUTONIUM = new RocketFlameColor(0.0F, 1.0F, 0.0F, false, false, false, 80);
	
	private RocketFlamesSpace() { }
	
	/**
	 * Keys must match exactly, including case. An unlisted key throws IllegalArgumentException
	 * carrying the key as its message, and a null key throws NullPointerException from the string
	 * switch.
	 */
	public static RocketFlameColor contrail(String type) {
		return switch (type) {
		case "missileContrailf" -> FUSION;
		case "missileContrailbf" -> BALEFIRE;
		case "missileContrailMUD" -> MUD;
		case "missileContrailSCH" -> SCHRABIDIUM;
		case "missileContrailUP" -> URANIUM_PLUTONIUM;
		case "missileContrail" -> RocketFlameColor.FLAME;
		default -> throw new IllegalArgumentException(type);
		};
	}
}
