package com.ralvetix.compat.computercraft;

import com.hbm.blockentity.machine.storage.BlockEntityMachineCapacitor;
import com.hbm.compat.computercraft.ComputerCraft;
import com.hbm.registration.RegistryHandle;
import com.ralvetix.blockentity.machine.BlockEntityAirPump;
import com.ralvetix.blocks.AtmosphereBlocksSpace;
import com.ralvetix.blocks.CapacitorBlocksSpace;

/**
 * Space-side peripheral wiring.
 */
public final class SpacePeripherals {

	private SpacePeripherals() {}

	/**
	 * Registers {@link AirPumpPeripheral} for the air vent and extends NTM's existing capacitor
	 * peripheral onto the complex capacitor block.
	 */
	public static void register() {
		// Registers a new peripheral type for the air vent block.
		ComputerCraft.addon(
				BlockEntityAirPump.class,
				AirPumpPeripheral::new,
				false,
				new RegistryHandle[] { AtmosphereBlocksSpace.AIR_VENT });

		// No new peripheral class is given; the existing capacitor peripheral is reused for the
		// extra block.
		ComputerCraft.extend(
				BlockEntityMachineCapacitor.class,
				new RegistryHandle[] { CapacitorBlocksSpace.CAPACITOR_COMPLEX });
	}
}
