/*
 * Registers an X-ray wavelength directly after UV in the shared wavelength registry when this
 * class initializes, and exposes it as a constant.
 */
package com.ralvetix.items.machine;

import com.hbm.items.machine.EnumWavelengths;

import net.minecraft.ChatFormatting;

public final class WavelengthsSpace {
	public static final EnumWavelengths XRAY = EnumWavelengths.REGISTRY.addAfter(
			EnumWavelengths.UV, new EnumWavelengths("XRAY", "wavelengths.name.xray", "wavelengths.waveRange.xray", 0xf8e6a7, 0xf8e6a7, ChatFormatting.GOLD));

	private WavelengthsSpace() {
	}
}
