package com.ralvetix.api.tile;

import com.ralvetix.dim.orbit.OrbitalStation;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface IPropulsion {

	/**
	 * Adds this instance to the station's propulsion registry; pair every call with
	 * unregisterPropulsion so the registry does not keep removed block entities.
	 */
	default void registerPropulsion() {
		OrbitalStation.addPropulsion(this);
	}

	default void unregisterPropulsion() {
		OrbitalStation.removePropulsion(this);
	}

	BlockEntity getBlockEntity();

	/**
	 * 
	 * @param burnSpeed The rate at which station speed will increase
	 * @param burnTime How long the burn will last
	 * @return True if propulsion can perform this burn
	 */
	boolean canPerformBurn(int burnSpeed, double burnTime);

	void addErrors(List<Component> errors);

	float getThrust();

	/**
	 * Starts the burn and returns its duration
	 * @return burn duration
	 */
	int startBurn();

	/**
	 * Ends the burn started by startBurn; the returned int's meaning is not fixed by this
	 * interface.
	 */
	int endBurn();
}
