// Stand-in for the base mod's com.hbm.backport.client.rendertype.BindGroupLayout: only what ralvetix calls.
package com.hbm.backport.client.rendertype;

import java.util.List;

public record BindGroupLayout(String name, List<String> uniformBlocks, List<String> samplers) {
    public static BindGroupLayout uniforms(String name, String... blocks) {
        return new BindGroupLayout(name, List.of(blocks), List.of());
    }

    public static BindGroupLayout samplers(String... samplers) {
        return new BindGroupLayout(String.join("_", samplers).toLowerCase(java.util.Locale.ROOT), List.of(), List.of(samplers));
    }
}
