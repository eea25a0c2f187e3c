/*
 * Registers two ComputerCraft peripherals for the rocketry machines: each addon call pairs a block
 * entity class with a factory that builds its peripheral and with the block handles it covers.
 */
package com.ralvetix.compat.computercraft;

import com.hbm.compat.computercraft.ComputerCraft;
import com.hbm.registration.RegistryHandle;
import com.ralvetix.blockentity.bomb.BlockEntityLaunchPadRocket;
import com.ralvetix.blockentity.machine.BlockEntityMachineStardar;
import com.ralvetix.blocks.RocketryBlocksSpace;

/**
 * Peripheral wiring for the rocketry machines.
 */
public final class RocketryPeripherals {

	/**
	 * The private constructor keeps this static-only holder from being instantiated.
	 */
	private RocketryPeripherals() {}

	/**
	 * Registers the rocket pad and stardar peripherals.
	 */
	public static void register() {
		// Of the two registrations, only the rocket pad passes true as the third argument; the
		// stardar passes false.
		ComputerCraft.addon(
				BlockEntityLaunchPadRocket.class,
				RocketPadPeripheral::new,
				true,
				new RegistryHandle[] { RocketryBlocksSpace.LAUNCH_PAD_ROCKET });

		ComputerCraft.addon(
				BlockEntityMachineStardar.class,
				StardarPeripheral::new,
				false,
				new RegistryHandle[] { RocketryBlocksSpace.MACHINE_STARDAR });
	}

}
