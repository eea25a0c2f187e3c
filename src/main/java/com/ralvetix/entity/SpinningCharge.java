/*
 * Interface exposing interpolated spin yaw and pitch for a partial tick.
 */
package com.ralvetix.entity;

public interface SpinningCharge {
	float ralvetix$spinYaw(float partialTick);

	float ralvetix$spinPitch(float partialTick);
}
