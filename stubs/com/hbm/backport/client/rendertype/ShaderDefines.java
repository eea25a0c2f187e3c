// Stand-in for the base mod's com.hbm.backport.client.rendertype.ShaderDefines: only what ralvetix calls.
package com.hbm.backport.client.rendertype;

import java.util.Map;
import java.util.Set;

public record ShaderDefines(Map<String, String> values, Set<String> flags) {
    public boolean has(String name) {
        return flags.contains(name) || values.containsKey(name);
    }
}
