package com.ralvetix.config;

import com.hbm.config.ConfigEntry;
import com.hbm.config.ConfigSchemaExtension;
import com.hbm.config.ConfigStore;

import java.util.List;

/**
 * Config entries of the space add-on, all in the client domain.
 */
public final class SpaceConfigSchema implements ConfigSchemaExtension {

	/**
	 * All entries are in the client domain, so only loadClient copies them.
	 */
	static final ConfigEntry<Boolean> SHOW_ORE_LOCATIONS = ConfigEntry.bool(
			ConfigEntry.Domain.CLIENT, "space", "show_ore_locations", true,
			"Should ores indicate which planets they can be found on.");

	static final ConfigEntry<Boolean> HARDCORE_DARKNESS = ConfigEntry.bool(
			ConfigEntry.Domain.CLIENT, "space", "hardcore_darkness", false,
			"If enabled, sets night-time minimum fog to zero, to complement hardcore darkness mods");

	// Volume of the ship hum, from 0 up to the largest float.
	static final ConfigEntry<Double> SHIP_HUM_VOLUME = ConfigEntry.real(ConfigEntry.Domain.CLIENT, "audio",
			"ship_hum_volume", 0.1, 0.0, Float.MAX_VALUE, "");

	@Override
	public List<ConfigEntry<?>> entries() {
		// Entries missing from this list are not part of the schema, even if declared above.
		return List.of(SHOW_ORE_LOCATIONS, HARDCORE_DARKNESS, SHIP_HUM_VOLUME);
	}

	@Override
	public void loadClient(ConfigStore client) {
		// Delegates so that SpaceConfig's fields stay package-private to write.
		SpaceConfig.loadFrom(client);
	}
}
