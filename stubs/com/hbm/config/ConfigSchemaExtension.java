// Stand-in for the base mod's com.hbm.config.ConfigSchemaExtension: only what ralvetix calls.
package com.hbm.config;

import java.util.List;

// An addon's config entries, loaded into the base mod's config stores.
public interface ConfigSchemaExtension {
    List<ConfigEntry<?>> entries();

    void loadClient(ConfigStore client);
}
