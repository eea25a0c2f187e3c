// Stand-in for the base mod's com.hbm.backport.client.rendertype.BindGroupLayouts: only what ralvetix calls.
package com.hbm.backport.client.rendertype;

public final class BindGroupLayouts {
    public static final BindGroupLayout GLOBALS = BindGroupLayout.uniforms("globals", "Globals");
    public static final BindGroupLayout FOG = BindGroupLayout.uniforms("fog", "Fog");
    public static final BindGroupLayout LIGHTING = BindGroupLayout.uniforms("lighting", "Lighting");
    public static final BindGroupLayout MATRICES_PROJECTION = BindGroupLayout.uniforms("matrices_projection", "DynamicTransforms", "Projection");
    public static final BindGroupLayout SAMPLER0 = BindGroupLayout.samplers("Sampler0");
    public static final BindGroupLayout SAMPLER0_SAMPLER1 = BindGroupLayout.samplers("Sampler0", "Sampler1");
    public static final BindGroupLayout SAMPLER0_SAMPLER2 = BindGroupLayout.samplers("Sampler0", "Sampler2");
    public static final BindGroupLayout SAMPLER0_SAMPLER1_SAMPLER2 = BindGroupLayout.samplers("Sampler0", "Sampler1", "Sampler2");

    private BindGroupLayouts() {
    }
}
