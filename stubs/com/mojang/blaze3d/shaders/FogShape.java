// Stand-in for Mojang's com.mojang.blaze3d.shaders.FogShape: only what ralvetix calls.
package com.mojang.blaze3d.shaders;

public enum FogShape {
    SPHERE,
    CYLINDER
}
