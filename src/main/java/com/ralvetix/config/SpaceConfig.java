package com.ralvetix.config;

import com.hbm.config.ConfigStore;

/**
 * Space-side client config values, read off the client {@link ConfigStore}.
 */
public final class SpaceConfig {

	/** Whether ores indicate which planets they can be found on. */
	public static volatile boolean showOreLocations = true;

	/** Sets night-time minimum fog to zero. */
	public static volatile boolean enableHardcoreDarkness = false;

	/** Volume of the ship hum. */
	public static volatile float shipHumVolume = 0.1F;

	/**
	 * Static holder only, never created.
	 */
	private SpaceConfig() {}

	/** Copies the client store's values into the static fields. */
	static void loadFrom(ConfigStore client) {
		// Fields are volatile, so other threads see new values after a reload without locking.
		showOreLocations = client.get(SpaceConfigSchema.SHOW_ORE_LOCATIONS);
		enableHardcoreDarkness = client.get(SpaceConfigSchema.HARDCORE_DARKNESS);
		// Stored as a double in the schema and narrowed to float here; the schema's upper bound of
		// Float.MAX_VALUE keeps it in range.
		shipHumVolume = client.get(SpaceConfigSchema.SHIP_HUM_VOLUME).floatValue();
	}
}
